/*
 * Shows the QR code image for one meeting. On creation it reads the meeting id and name from the
 * launching intent, titles the screen and posts the id as "meetingInfoId" through the inherited
 * okHttp helper under the GetMeetQRCode tag. The reply comes back through httpRequestData with
 * that tag, and a non-null body is used directly as the image URL that Picasso loads into ivCode.
 * The back row just finishes the activity.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:二维码
 */

public class SeeQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private LinearLayout llRightImage;
    private LinearLayout llRightText;
    private TextView tv_title;
    private LinearLayout activity_see_qrcode;
    private ImageView ivCode;
    /**
     * Meeting id from the "meetid" extra; it is the only request parameter.
     */
    private String meetid;
    private Map<String, Object> qrcodeMap;
    private TextView tvMeetName;
    private String meetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_qrcode);
        MyApplication.getInstance().addActivity(this);
        initView();
    }
    private void initView() {
        meetid = getIntent().getStringExtra("meetid");//会议id
        meetName = getIntent().getStringExtra("meetName");//会议名称
        activity_see_qrcode = (LinearLayout) findViewById(R.id.activity_see_qrcode);
        // The bottom padding comes from a static app-wide value, so if it was never set the int is
        // 0 and no padding is added.
        activity_see_qrcode.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("二维码");
        tvMeetName = (TextView) findViewById(R.id.tvMeetName);
        // A missing "meetName" extra is concatenated as the text "null" before the suffix.
        tvMeetName.setText(meetName+"二维码");
        ivCode = (ImageView) findViewById(R.id.ivCode);

        // The map is created once and the single key is overwritten on each call.
        if (qrcodeMap == null) {
            qrcodeMap = new HashMap<>();
        }
        qrcodeMap.put("meetingInfoId", meetid);
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/getMeetingQRCode", HttpTagUtil.GetMeetQRCode, qrcodeMap);
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.GetMeetQRCode:
                    // The body is not parsed; the whole string is handed to Picasso as the image
                    // URI.
                    if (data != null) {
                        // Dropping Picasso's memory-cache entry for this URL first means a repeat
                        // visit with the same URL fetches the image again instead of showing a
                        // stale bitmap.
                        Picasso.with(this).invalidate(data);
                        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha; fit()
                        // with centerCrop() scales to the ImageView's bounds and crops to fill
                        // them, and NO_STORE keeps the response out of the disk cache.
                        Picasso.with(this).load(data).config(Bitmap.Config.RGB_565).centerCrop().fit().networkPolicy(NetworkPolicy.NO_STORE).into(ivCode);
                    }
                    break;
            }
        }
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
