/*
 * Collects a new meeting's name, address, time, content and type, then posts it to the
 * meeting-release endpoint. On creation it requests the current user's info, and the reply stores
 * the party and branch release flags in BaseRequesUrL, which the meeting type toggles check later.
 * Text watchers and the time picker copy input into string fields, and noNull validates those
 * before the form is handed to CandidateActivity or submitted. Submitting also needs attendee ids
 * held in BaseRequesUrL.cnahuireniIds, and the fabu flag blocks a second request until
 * httpRequestData sees a reply. The activity closes after a successful release, or when an
 * IssueHuIyiEvent with isKo true arrives on RxBus.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusDisposable;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.UserInfoBean;
import com.quarebex.shanghaihospital.event.IssueHuIyiEvent;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 发布会议
 */

public class ReleaseHuiyiActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, tvMeetCancel, tvSeeAttendee, canhuiPerson;
    private EditText etMeetName, etMeetAddress, tvMeetContent;
    private TextView edMeetingTime;
    /**
     * Copies of the form input that validation and the request read instead of the views. The
     * three text values are rewritten by TextWatchers on every edit, while timeStr changes only
     * when a time is confirmed in timeSelector.
     */
    private String strCentent, timeStr, nameStr, addressStr;
    private LinearLayout qindaoLayout;
    private TimePickerView pvTime;
    private ImageView ivParty, ivBranch;
    private String mentingType = "0";
    //0 为未选择类型 1为 党委会议 2 为支部会议
    private boolean fabu = false;
    /**
     * Subscription to IssueHuIyiEvent, created by BusEvent during onCreate and disposed in
     * onDestroy.
     */
    private Disposable sIssueHuIyiEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_huiyi);
        MyApplication.getInstance().addActivity(this);
        initView();

        // The reply is handled in httpRequestData under HttpTagUtil.UserInfo, where it refreshes
        // the release permission flags that the party and branch toggles read.
        Map<String, Object> meMap = new ArrayMap<>();
        meMap.put("userId", BaseRequesUrL.uesrId);
        okHttp(ReleaseHuiyiActivity.this,
                "http://203.0.113.10:8080/portal/portal/service/api/userinfo", HttpTagUtil.UserInfo, meMap);
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.tvSeeAttendee).setOnClickListener(this);
        findViewById(R.id.tvMeetCancel).setOnClickListener(this);
        findViewById(R.id.llParty).setOnClickListener(this);
        findViewById(R.id.llBranch).setOnClickListener(this);
        ivParty = (ImageView) findViewById(R.id.ivParty);
        ivBranch = (ImageView) findViewById(R.id.ivBranch);
        titleView.setText("发布会议");
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.llQianDao).setOnClickListener(this);

        etMeetName = (EditText) findViewById(R.id.etMeetName);
        etMeetAddress = (EditText) findViewById(R.id.etMeetAddress);
        tvMeetContent = (EditText) findViewById(R.id.tvMeetContent);
        edMeetingTime = (TextView) findViewById(R.id.edMeetingTime);
        // The time is shown in a TextView rather than an EditText, so it is set by tapping to open
        // the picker, not by typing.
        edMeetingTime.setClickable(true);
        edMeetingTime.setOnClickListener(this);

        // Only afterTextChanged does any work here, overwriting nameStr with the whole current
        // text. If the field is cleared, nameStr becomes an empty string, which noNull rejects.
        etMeetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameStr = s.toString();
            }
        });
        etMeetAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressStr = s.toString();
            }
        });
        tvMeetContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                strCentent = s.toString();
            }
        });
        BusEvent();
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
            case R.id.tvSeeAttendee://点击查看和选择参与人
                // Runs the same validation as publishing. The bundle hands the current values and
                // type to CandidateActivity under the keys "name", "address", "time", "centent"
                // and "meentype".
                if (noNull()) {
                    Intent intent = new Intent(this, CandidateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", nameStr);
                    bundle.putString("address", addressStr);
                    bundle.putString("time", timeStr);
                    bundle.putString("centent", strCentent);
                    bundle.putString("meentype", mentingType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tvMeetCancel://点击发布
                if (noNull()) {
                    // http adds one more check, that attendees have been chosen, before anything
                    // is sent.
                    http();
                }
                break;
            case R.id.llQianDao://签到情况
                startActivity(new Intent(ReleaseHuiyiActivity.this, SigninActivity.class));
                break;
            case R.id.llParty://党委会
                // When the user may release this type, a tap selects it and clears the other icon,
                // and a tap on the type already selected resets it to "0". Example: a party tap
                // moves "0" to "1", a branch tap then moves "1" to "2", and a second branch tap
                // returns to "0".
                if (BaseRequesUrL.isPartyRelease.equals("1")) {//有党委会发布权限
                    if (!mentingType.equals("1")) {
                        mentingType = "1";
                        ivParty.setBackgroundResource(R.mipmap.hy_xuan);
                        ivBranch.setBackgroundResource(R.mipmap.hy_wei);
                    } else {
                        mentingType = "0";
                        ivParty.setBackgroundResource(R.mipmap.hy_wei);
                    }
                } else {
                    // Without permission, the type and both icons stay as they were.
                    showToast("您没有党部会议发布权限！！！");
                }
                break;
            case R.id.llBranch://支部会议
                if (BaseRequesUrL.isBranchRelease.equals("1")) {//有支部会议发布权限
                    if (!mentingType.equals("2")) {
                        mentingType = "2";
                        ivParty.setBackgroundResource(R.mipmap.hy_wei);
                        ivBranch.setBackgroundResource(R.mipmap.hy_xuan);
                    } else {
                        mentingType = "0";
                        ivBranch.setBackgroundResource(R.mipmap.hy_wei);
                    }
                } else {
                    showToast("您没有支部会议发布权限！！！");
                }
                break;
            case R.id.edMeetingTime:
                timeSelector();
                break;
        }
    }

    //判断字符串是否获取到
    private boolean noNull()

    {
        // Checks run in a fixed order: name, address, time, content, type. Only the first missing
        // item is reported, so one tap shows one prompt. TextUtils.isEmpty treats null, meaning a
        // field never edited or a time never picked, the same as empty text.
        if (!TextUtils.isEmpty(nameStr)) {
            if (!TextUtils.isEmpty(addressStr)) {
                if (!TextUtils.isEmpty(timeStr)) {
                    if (!TextUtils.isEmpty(strCentent)) {
                        if (!mentingType.equals("0")) {
                            return true;
                        } else {
                            showToastTwo("请选择会议类型");
                        }
                    } else {
                        showToastTwo("请填写发布内容");
                    }
                } else {
                    showToastTwo("请填写会议时间");
                }
            } else {
                showToastTwo("请填写会议地址");
            }
        } else {
            showToastTwo("请填写会议名字");
        }


        return false;
    }


    private void http() {
        // The attendee ids come from shared state in BaseRequesUrL, not from this form. If there
        // are none, a prompt asks the user to choose attendees and no request is made.
        if (!TextUtils.isEmpty(BaseRequesUrL.cnahuireniIds)) {
            // fabu is set before the request and cleared only in httpRequestData, so repeated taps
            // while a release is in flight send nothing.
            if (!fabu) {
                Map<String, Object> huiyimap = new ArrayMap<>();
                huiyimap.put("meetingName", nameStr);
                huiyimap.put("address", addressStr);
                huiyimap.put("meetingTime", timeStr);
                huiyimap.put("content", strCentent);
                huiyimap.put("meetingType", mentingType);
                huiyimap.put("userIdStr", BaseRequesUrL.cnahuireniIds);
                // userIdStr carries the chosen attendees, while userId carries the creator.
                huiyimap.put("userId", BaseRequesUrL.uesrId);//创建者ID
                showLoading();
                fabu = true;
                okHttp(ReleaseHuiyiActivity.this,
                        "http://203.0.113.10:8080/portal/portal/service/api/releasemeeting", HttpTagUtil.HUIYI_FABU, huiyimap);
            }
        } else {
            showToast("请选择参会人");
        }
    }


    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);

        // Any failed reply clears fabu so the user can submit again. A failed user info request
        // also ends here, which leaves the permission flags unchanged.
        if (!isHttp) {
            fabu = false;
        } else {
            switch (mTag) {
                case HttpTagUtil.HUIYI_FABU://发布会议
                    fabu = false;
                    // Empties the shared attendee selection so a later meeting does not reuse it.
                    BaseRequesUrL.cnahuirenGson = "";
                    BaseRequesUrL.cnahuireniIds = "";
                    if (data != null) {
                        showToastTwo(data);
                    }
                    finish();
                    break;

                case HttpTagUtil.UserInfo:
                    if (data != null) {
                        UserInfoBean userinfobean = new Gson().fromJson(data, UserInfoBean.class);
                        // If parsing yields null, the previous permission flags stay in place.
                        if (userinfobean != null) {
                            BaseRequesUrL.isPartyRelease = userinfobean.getIsPartyRelease();
                            BaseRequesUrL.isBranchRelease = userinfobean.getIsBranchRelease();
                        }
                    }
                    break;
            }

        }
    }


    /**
     * Keeps the subscription in sIssueHuIyiEvent and also registers it with RxBus. Each
     * IssueHuIyiEvent posted while this activity exists is logged with its flag, and the activity
     * finishes when isKo is true.
     */
    private void BusEvent() {
        //事件的传递与接受
        sIssueHuIyiEvent = RxBus.getDefault().toObservable(IssueHuIyiEvent.class)
                .subscribeWith(new RxBusDisposable<IssueHuIyiEvent>() {
                    @Override
                    protected void onEvent(IssueHuIyiEvent issueHuIyiEvent) {
                        Log.e("event_main", issueHuIyiEvent.isKo() + "=======");
                        if (issueHuIyiEvent.isKo()) {
                            finish();
                        }
                    }

                });
        RxBus.getDefault().add(sIssueHuIyiEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the event subscription, so later events no longer call finish on this destroyed
        // instance.
        sIssueHuIyiEvent.dispose();
    }

    private void timeSelector() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        Log.e("aaaaa", "dakai==" + isOpen);
        // The address field's window token is used only to reach this window. Hiding the keyboard
        // first stops it covering the picker. isOpen is only logged.
        imm.hideSoftInputFromWindow(etMeetAddress.getWindowToken(), 0);


        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // onTimeSelect stores the formatted time in timeStr and shows it in edMeetingTime. noNull
        // checks timeStr, not the label text.
        pvTime = new TimePickerView.Builder(ReleaseHuiyiActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                timeStr = getTime(date);
                Log.e("+++++++++++++++++", timeStr);
                edMeetingTime.setText(timeStr);
            }
        })

                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current date to onTimeSelect.
                                // pvTime is assigned by build before show, so it is already set
                                // when either button can be tapped.
                                pvTime.returnData();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without touching timeStr, so an earlier
                                // choice remains.
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(Color.RED)//分割线颜色
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // The pattern gives zero-padded, 24-hour text of 16 characters, such as a date followed by
        // "21:05" for five past nine in the evening. This exact string is sent as meetingTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
