/*
 * Settings screen with rows that open the about, help, terms and version screens, plus a complaint
 * row that dials a phone number. On creation it posts an empty parameter map under the TouSuPhone
 * tag. When httpRequestData receives that tag with a non-null body, the body is stored in phone
 * and shown in tvPhone. Until such a reply arrives, tapping the complaint row does nothing,
 * because onClick dials only when phone is non-empty. Dialing uses ACTION_DIAL, which opens the
 * dialer with the number filled in and leaves placing the call to the user.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:设置界面
 */

public class SetingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout activity_seting;
    private LinearLayout back_layout;
    private LinearLayout llRightImage;
    private TextView tv_title;
    private LinearLayout llRightText;
    private LinearLayout llAboutWe;
    private LinearLayout llUseHelp;
    private LinearLayout llTermsOfService;
    private LinearLayout llVersionMsg;
    private Map<String, Object> setMap;
    private LinearLayout llTouSu;
    /**
     * Complaint number, set only from the TouSuPhone reply; null until then.
     */
    private String phone;
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {

        activity_seting = (LinearLayout) findViewById(R.id.activity_seting);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);

        llAboutWe = (LinearLayout) findViewById(R.id.llAboutWe);
        llAboutWe.setOnClickListener(this);
        llUseHelp = (LinearLayout) findViewById(R.id.llUseHelp);
        llUseHelp.setOnClickListener(this);
        llTermsOfService = (LinearLayout) findViewById(R.id.llTermsOfService);
        llTermsOfService.setOnClickListener(this);
        llVersionMsg = (LinearLayout) findViewById(R.id.llVersionMsg);
        llVersionMsg.setOnClickListener(this);
        llTouSu = (LinearLayout) findViewById(R.id.llTouSu);
        llTouSu.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        activity_seting.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        // The map stays empty because the phone lookup sends no parameters.
        if (setMap == null) {
            setMap = new HashMap<>();
        }
        // Dismissed in httpRequestData when the TouSuPhone reply arrives.
        showLoading();
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/searchcomplaintphone", HttpTagUtil.TouSuPhone, setMap);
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
            case R.id.llAboutWe:
                Intent aboutIntent = new Intent(this, AboutWeActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.llUseHelp:
                Intent usehelpIntent = new Intent(this, UseHelpActivity.class);
                startActivity(usehelpIntent);
                break;
            case R.id.llTermsOfService:
                Intent termIntent = new Intent(this, TermsOfServiceActivity.class);
                startActivity(termIntent);
                break;
            case R.id.llVersionMsg:
                Intent versionIntent = new Intent(this, VersionMsgActivity.class);
                startActivity(versionIntent);
                break;
            case R.id.llTouSu:
                // TextUtils.isEmpty treats both null and "" as empty, so the row is inert before
                // the reply.
                if (!TextUtils.isEmpty(phone)) {
                    Log.e("aaaa",phone);
                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);

        // This switch runs whatever the value of isHttp, so the loading indicator is dismissed on
        // any TouSuPhone reply.
        switch (mTag) {
            case HttpTagUtil.TouSuPhone:
                dismissLoading();
                if (data != null) {
                    Log.e("data===",data);
                    // The whole response body is used verbatim as the number, both for display and
                    // for the tel: URI.
                    phone = data;
                    tvPhone.setText(data);
                }
                break;
        }
    }
}
