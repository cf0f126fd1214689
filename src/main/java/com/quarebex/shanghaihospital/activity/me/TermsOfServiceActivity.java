/*
 * Reuses AboutWeActivity's layout and flow, replacing only the title text and the page address
 * with BaseRequesUrL.TermsOfService.
 */
package com.quarebex.shanghaihospital.activity.me;

import com.quarebex.shanghaihospital.http.BaseRequesUrL;

/**
 * @Description:服务条款界面
 */

public class TermsOfServiceActivity extends AboutWeActivity {

    @Override
    protected String pageTitle() {
        return "服务条款";
    }

    @Override
    protected String pageUrl() {
        return BaseRequesUrL.TermsOfService;
    }
}
