/*
 * Shows one picture on its own screen: the picture's address comes in the "imgurl" extra, Picasso
 * loads it into ivPhoto, and a tap on the picture closes the screen. PaymentOfFeeActivity's
 * JavaScriptInterface opens it this way.
 */
package com.quarebex.shanghaihospital.activity.conference;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.squareup.picasso.Picasso;

/**
 * @Description:查看大图界面
 */

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        MyApplication.getInstance().addActivity(this);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivPhoto.setOnClickListener(this);
        String imgurl = getIntent().getStringExtra("imgurl");
        // A missing or empty extra starts no load, so the view stays empty but a tap still closes
        // the screen.
        if (!TextUtils.isEmpty(imgurl)) {
            Picasso.with(this).load(imgurl).into(ivPhoto);
        }
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
