/*
 * Sends user feedback. A tap on tvSend trims the text, refuses empty input with a toast, and posts
 * userId and content to the suggestion service. The reply, matched by the CriticismAndSuggestion
 * tag, shows the server message and closes the screen when isHttp is true.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:意见反馈界面
 */

public class CriticismAndSuggestionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout activity_criticism_and_suggestion;
    private LinearLayout back_layout;
    private TextView tv_title;
    private EditText etContent;
    private TextView tvSend;
    /**
     * Created on the first send and cleared on later ones, so each request carries exactly the two
     * current entries.
     */
    private Map<String, Object> suggestMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criticism_and_suggestion);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_criticism_and_suggestion = (LinearLayout) findViewById(R.id.activity_criticism_and_suggestion);
        activity_criticism_and_suggestion.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        etContent = (EditText) findViewById(R.id.etContent);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSend.setOnClickListener(this);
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
            case R.id.tvSend:
                String content = etContent.getText().toString().trim();
                // Trimming first makes input of only spaces count as empty: "   " becomes "" and
                // only the toast appears.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                if (suggestMap == null) {
                    suggestMap = new HashMap<>();
                } else {
                    suggestMap.clear();
                }
                suggestMap.put("userId", BaseRequesUrL.uesrId);
                suggestMap.put("content", content);
                // The indicator is dismissed in httpRequestData when the reply for this tag
                // arrives.
                showLoading();
                okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/searchaddsuggest", HttpTagUtil.CriticismAndSuggestion, suggestMap);
                break;
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String msg, boolean isHttp) {
        super.httpRequestData(mTag, data, msg, isHttp);
        // Replies with other tags reach only the superclass handler.
        switch (mTag) {
            case HttpTagUtil.CriticismAndSuggestion:
                dismissLoading();
                // When isHttp is false the screen stays open with the text kept, so the user can
                // send again.
                if (isHttp) {
                    showToastTwo(msg);
                    finish();
                }
                break;
        }
    }
}
