/*
 * Shows a titled page from the server in a WebView, with a back bar that closes the screen. The
 * title and address come from pageTitle and pageUrl, which TermsOfServiceActivity and
 * UseHelpActivity override to reuse the same layout and flow.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

/**
 * @Description:关于我们界面; 使用帮助、服务条款 show their pages the same way
 */

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout activity_about_we;
    private LinearLayout back_layout;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_about_we = (LinearLayout) findViewById(R.id.activity_about_we);
        activity_about_we.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // pageTitle and pageUrl are called from onCreate through initView, so overrides run while
        // the subclass is still being created and should only return values, as the shown ones do.
        tv_title.setText(pageTitle());
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    protected String pageTitle() {
        return "关于我们";
    }

    protected String pageUrl() {
        return BaseRequesUrL.AboutWe;
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
