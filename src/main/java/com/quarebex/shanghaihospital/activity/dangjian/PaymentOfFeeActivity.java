/*
 * Shows the party fee payment page. initView requests the page for the current user, and
 * httpRequestData renders the returned HTML in the WebView and then tells the server the fee
 * notice was seen. Both requests send the same feeMap, which holds only userId, and replies are
 * told apart by the tag given to okHttp. JavaScriptInterface is a script bridge whose openImage
 * opens PhotoActivity for a picture address.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.conference.PhotoActivity;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:党费缴纳界面
 */

public class PaymentOfFeeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout activity_payment_of_fee;
    private LinearLayout back_layout;
    private TextView tv_title;
    private WebView webView;
    private Map<String, Object> feeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_of_fee);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_payment_of_fee = (LinearLayout) findViewById(R.id.activity_payment_of_fee);
        activity_payment_of_fee.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("党费缴纳");
        webView = (WebView) findViewById(R.id.webView);
        feeMap = new HashMap<>();
        feeMap.put("userId", BaseRequesUrL.uesrId);
        // The loading indicator stays up until the DNAG_JIAOFEI reply arrives, where
        // dismissLoading runs whether or not data came back.
        showLoading();
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/partypay", HttpTagUtil.DNAG_JIAOFEI, feeMap);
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

    @Override
    protected void httpRequestData(Integer mTag, String data, String msg, boolean isHttp) {
        super.httpRequestData(mTag, data, msg, isHttp);
        switch (mTag) {
            case HttpTagUtil.DNAG_JIAOFEI:
                dismissLoading();
                // With null data the page stays empty and the cancel-remind request is not sent.
                if (data != null) {
                    // BaseRequesUrL.IPs as base URL makes relative links and image paths in the
                    // returned HTML resolve against it. The page is loaded as UTF-8 text/html with
                    // no history URL.
                    webView.loadDataWithBaseURL(BaseRequesUrL.IPs, data, "text/html", "UTF-8", null);
                    //党费通知已查看，取消提醒
                    okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/partycancelremind", HttpTagUtil.DANGFEI_TONGZHI_OFF, feeMap);
                }
                // Only the DNAG_JIAOFEI tag is acted on here; the DANGFEI_TONGZHI_OFF reply
                // reaches only the superclass handler.
                break;
        }
    }

    public static class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("imgurl", img);
            context.startActivity(intent);
        }
    }
}
