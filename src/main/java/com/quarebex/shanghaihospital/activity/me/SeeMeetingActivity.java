/*
 * Read-only view of one meeting, fetched by the "meetId" intent extra from the same meeting-info
 * service. initView posts the request, and httpRequestData fills name, address, time, content and
 * attendee type from the first record returned. Only the back row responds to clicks.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.MeetInfoBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeMeetingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private LinearLayout llRightText;
    private LinearLayout llRightImage;
    private String meetId;
    private TextView tvMeetName;
    private TextView tvMeetAddress;
    private TextView tvMeetTime;
    private TextView tvMeetContent;
    /**
     * Parameters for the meeting-info request, created on first use and keyed "meetingId".
     */
    private Map<String, Object> seeMeetMap;
    private LinearLayout activity_meeting;
    private TextView ivRightText;
    private TextView tvMeetMember;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting);
        MyApplication.getInstance().addActivity(this);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        meetId = intent.getStringExtra("meetId");

        activity_meeting = (LinearLayout) findViewById(R.id.activity_meeting);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);

        llRightImage.setVisibility(View.GONE);
        // This row gets no click listener here, so the right-hand title area does nothing.
        llRightText = (LinearLayout) findViewById(R.id.llRightText);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("会议");

        ivRightText = (TextView) findViewById(R.id.ivRightText);

        tvMeetName = (TextView) findViewById(R.id.tvMeetName);
        tvMeetAddress = (TextView) findViewById(R.id.tvMeetAddress);
        tvMeetTime = (TextView) findViewById(R.id.tvMeetTime);
        tvMeetContent = (TextView) findViewById(R.id.tvMeetContent);
        tvMeetMember = (TextView) findViewById(R.id.tvMeetMember);
        activity_meeting.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        if (seeMeetMap == null) {
            seeMeetMap = new HashMap<String, Object>();
        }
        // The loading indicator is dismissed in the MeetInfo branch, whether or not data came
        // back.
        showLoading();
        seeMeetMap.put("meetingId", meetId);
        okHttp(this, "http://203.0.113.10:8080/meeting/service/api/meetinginfo", HttpTagUtil.MeetInfo, seeMeetMap);

    }


    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        // When isHttp is false, the MeetInfo branch is skipped and the loading indicator is not
        // dismissed here.
        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.MeetInfo:
                    dismissLoading();
                    if (data != null) {
                        // The reply is parsed as a JSON array of MeetInfoBean.
                        List<MeetInfoBean> list = new Gson().fromJson(data, new TypeToken<List<MeetInfoBean>>() {
                        }.getType());
                        if (list != null && !list.isEmpty()) {
                            MeetInfoBean bean = null;
                            for (int i = 0; i < list.size(); i++) {
                                // Every pass reads index 0, so only the first record is displayed.
                                bean = list.get(0);
                            }
                            tvMeetName.setText(bean.getMeetingName());
                            tvMeetAddress.setText(bean.getMeetingAddress());
                            tvMeetTime.setText(bean.getMeetingTime());
                            tvMeetContent.setText(bean.getMeetingContent());
                            // Attendees are shown as the meeting's user-type name rather than as a
                            // list of people.
                            tvMeetMember.setText(bean.getMeetingUserTypeName());

                        }

                    } else {
                        // This message appears only for a null reply. An empty list leaves the
                        // fields blank without any message.
                        showToast("获取会议详情失败!");
                    }
                    break;
            }
        }
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
