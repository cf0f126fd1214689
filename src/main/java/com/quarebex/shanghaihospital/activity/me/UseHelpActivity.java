/*
 * Reuses AboutWeActivity's layout and flow, replacing only the title text and the page address
 * with BaseRequesUrL.UseHelp.
 */
package com.quarebex.shanghaihospital.activity.me;

import com.quarebex.shanghaihospital.http.BaseRequesUrL;

/**
 * @Description:使用帮助界面
 */

public class UseHelpActivity extends AboutWeActivity {

    @Override
    protected String pageTitle() {
        return "使用帮助";
    }

    @Override
    protected String pageUrl() {
        return BaseRequesUrL.UseHelp;
    }
}
