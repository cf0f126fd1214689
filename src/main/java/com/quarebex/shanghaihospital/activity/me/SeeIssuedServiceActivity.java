/*
 * Shows one meeting the user published, loaded by the id in the launching intent, and lets the
 * user edit, save or cancel it. initView wires the clicks and posts a meeting-info request.
 * httpRequestData fills the form from the reply and stores isEdit, meetType, meetTime and name.
 * Each edit action in onClick checks isEdit first, so those clicks do nothing until the reply
 * arrives, and a value other than "1" shows a no-permission toast. Save and cancel each go through
 * a confirmation dialog and then a request. Once its reply is non-null, it is shown and the screen
 * closes.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.dangjian.CandidateActivity;
import com.quarebex.shanghaihospital.activity.dangjian.SigninActivity;
import com.quarebex.shanghaihospital.bean.MeetInfoBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomDialogView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeIssuedServiceActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout back_layout;
    private LinearLayout llRightText;
    private LinearLayout llRightImage;
    private LinearLayout llParty;
    private LinearLayout llBranch;
    private ImageView ivParty;
    private ImageView ivBranch;
    private LinearLayout llMeetName;
    private LinearLayout llMeetAdd;
    private LinearLayout llMeetContent;
    /*** 会议编码** */
    private String meetid;
    private TextView ivRightText;

    private LinearLayout activity_issue_service;
    private TextView tv_title;
    /*** 取消会议** */
    private TextView tvMeetCancel;
    /*** 参会人员** */
    private TextView tvSeeAttendee;
    private EditText etMeetName,etMeetAddress,etMeetContent;
    /*** 会议时间** */
    private TextView tvMeetTime;
    /*** 二维码** */
    private LinearLayout llQRCode;
    /*** 签到** */
    private LinearLayout llQianDao;
    /**
     * Parameters for the meeting-info request, keyed "meetingId". Created on first use and kept
     * for the activity's lifetime.
     */
    private Map<String, Object> seeMeetMap;
    /**
     * Meeting type code, first taken from the server reply and then changed by the two type rows.
     * "1" selects the party icon and "2" selects the branch icon; this code is sent as
     * "meetingType" on save.
     */
    private String meetType;
    /**
     * meetTime holds either the server's meeting time or a picker value formatted "yyyy-MM-dd
     * HH:mm". name holds the loaded meeting name, or the trimmed text from the last save attempt,
     * and is passed to the QR screen.
     */
    private String meetTime,name;
    /**
     * Edit permission from the server reply. It stays null until the meeting-info reply is parsed,
     * and only "1" unlocks the edit actions in onClick.
     */
    private String isEdit;
    /**
     * Request maps for the update and cancel calls. Each is created on first use and reused, so
     * every call overwrites the same keys.
     */
    private Map<String, Object> modifyMeetMap;
    private Map<String, Object> caccelMeetMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_issue_service);
        MyApplication.getInstance().addActivity(this);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        // Can be null if the launcher left out the extra. It is then sent as a null "meetingId".
        meetid = intent.getStringExtra("meetId");

        activity_issue_service = (LinearLayout) findViewById(R.id.activity_issue_service);
        activity_issue_service.setPadding(0,0,0,MyApplication.virtKeyHeight);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);

        llRightImage.setVisibility(View.GONE);

        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightText.setOnClickListener(this);
        ivRightText = (TextView)findViewById(R.id.ivRightText);
        // The right-hand title text is the save button, handled by the llRightText case in
        // onClick.
        ivRightText.setText("保存");

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("我发布的会议");
        tvSeeAttendee = (TextView) findViewById(R.id.tvSeeAttendee);
        tvSeeAttendee.setOnClickListener(this);

        tvMeetCancel = (TextView) findViewById(R.id.tvMeetCancel);
        tvMeetCancel.setOnClickListener(this);

        // 会议类型
        llParty = (LinearLayout) findViewById(R.id.llParty);
        llParty.setOnClickListener(this);
        llBranch = (LinearLayout) findViewById(R.id.llBranch);
        llBranch.setOnClickListener(this);
        llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
        llQRCode.setOnClickListener(this);
        llQianDao = (LinearLayout) findViewById(R.id.llQianDao);
        llQianDao.setOnClickListener(this);
        ivParty = (ImageView) findViewById(R.id.ivParty);
        ivBranch = (ImageView) findViewById(R.id.ivBranch);

        etMeetName = (EditText) findViewById(R.id.etMeetName);
        etMeetName.setOnClickListener(this);
        etMeetAddress = (EditText) findViewById(R.id.etMeetAddress);
        etMeetAddress.setOnClickListener(this);
        tvMeetTime = (TextView) findViewById(R.id.tvMeetTime);
        tvMeetTime.setOnClickListener(this);
        // 会议内容
        etMeetContent = (EditText) findViewById(R.id.etMeetContent);
        etMeetContent.setOnClickListener(this);
        llMeetContent = (LinearLayout) findViewById(R.id.llMeetContent);
        llMeetContent.setOnClickListener(this);
        llMeetAdd = (LinearLayout) findViewById(R.id.llMeetAdd);
        llMeetAdd.setOnClickListener(this);
        llMeetName = (LinearLayout) findViewById(R.id.llMeetName);
        llMeetName.setOnClickListener(this);

        if(seeMeetMap == null){
            seeMeetMap = new HashMap<String, Object>();
        }
        // This loading indicator is dismissed in the MeetInfo branch of httpRequestData.
        showLoading();
        seeMeetMap.put("meetingId",meetid);
        // The MeetInfo tag routes the reply to the branch of httpRequestData that fills the form.
        okHttp(this, "http://203.0.113.10:8080/meeting/service/api/meetinginfo", HttpTagUtil.MeetInfo, seeMeetMap);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.llRightText:

                // Before the info reply arrives, isEdit is empty and the click does nothing. Time
                // and type come from fields rather than text boxes, so they must already be set by
                // the reply, the picker or the type rows.
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        // name is updated here before confirmation. The QR screen therefore gets
                        // the edited text even if the save is declined.
                        name = etMeetName.getText().toString().trim();
                        String content = etMeetContent.getText().toString().trim();
                        String address = etMeetAddress.getText().toString().trim();
                        // The confirmation dialog opens only when all five values are non-empty.
                        // Otherwise nothing happens and no message is shown.
                        if (TextUtils.isEmpty(name)
                                || TextUtils.isEmpty(meetTime)
                                || TextUtils.isEmpty(address)
                                || TextUtils.isEmpty(content)
                                || TextUtils.isEmpty(meetType)) {

                        } else {
                            showAlertDialog(SeeIssuedServiceActivity.this,name,meetTime,address,content,meetType,meetid);
                        }
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.tvSeeAttendee:

                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        Intent intent = new Intent(SeeIssuedServiceActivity.this, CandidateActivity.class);
                        // CandidateActivity receives type "2" together with this meeting's id
                        // under "meetingInfoId".
                        intent.putExtra("type", "2");
                        intent.putExtra("meetingInfoId",meetid);
                        startActivity(intent);
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }

                break;
            // Unlike the edit actions, sign-in and the QR code open without checking isEdit.
            case R.id.llQianDao:
                Intent intent7 = new Intent(SeeIssuedServiceActivity.this, SigninActivity.class);
                intent7.putExtra("meetid",meetid);
                startActivity(intent7);

                break;
            case R.id.llQRCode:
                Intent intent6 = new Intent(SeeIssuedServiceActivity.this, SeeQRCodeActivity.class);
                intent6.putExtra("meetid",meetid);
                // Before the info reply, name is still null and is passed as such.
                intent6.putExtra("meetName",name);
                startActivity(intent6);
                break;
            case R.id.llBranch:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        ivParty.setImageResource(R.mipmap.hy_wei);
                        ivBranch.setImageResource(R.mipmap.hy_xuan);
                        // Only local state changes here. The new type reaches the server only
                        // through a confirmed save.
                        meetType = "2";
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.llParty:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        // Choosing the party type also requires the global
                        // BaseRequesUrL.isPartyRelease to be "1". If that flag is empty, the click
                        // does nothing and shows no message.
                        if(!TextUtils.isEmpty(BaseRequesUrL.isPartyRelease)){
                            if(BaseRequesUrL.isPartyRelease.equals("1")){
                                ivParty.setImageResource(R.mipmap.hy_xuan);
                                ivBranch.setImageResource(R.mipmap.hy_wei);
                                meetType = "1";
                            }else{
                                Toast.makeText(SeeIssuedServiceActivity.this,"您没有权限修改会议类型！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.llMeetName:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        // The row click, not the edit text itself, unlocks the field. Without
                        // permission the field is locked again and a toast explains why.
                        etMeetName.setFocusable(true);
                        etMeetName.setEnabled(true);
                    }else{
                        etMeetName.setFocusable(false);
                        etMeetName.setEnabled(false);
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }

                break;
            case R.id.llMeetAdd:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        etMeetAddress.setEnabled(true);
                        etMeetAddress.setFocusable(true);
                    }else{
                        etMeetAddress.setEnabled(false);
                        etMeetAddress.setFocusable(false);
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.llMeetContent:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        etMeetContent.setEnabled(true);
                        etMeetContent.setFocusable(true);
                    }else{
                        etMeetContent.setEnabled(false);
                        etMeetContent.setFocusable(false);
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.tvMeetTime:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        // The picker's callback writes meetTime and the label, and the save step
                        // then reads them.
                        timeSelector();
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
            case R.id.tvMeetCancel:
                if(!TextUtils.isEmpty(isEdit)){
                    if(isEdit.equals("1")){
                        // The cancel request is sent only after the user confirms in this dialog.
                        showAlertDialogCancel(SeeIssuedServiceActivity.this,meetid);
                    }else{
                        showToast("您没有权限修改或者该会议已过期");
                    }
                }
                break;
        }
    }

    /*** 取消会议** */
    public void showAlertDialogCancel(Context context, final String meetingid) {
        // Confirming runs cancelMeet and then dismisses the dialog; declining only dismisses it.
        final CustomDialogView dialog = new CustomDialogView(context);
        dialog.setMessage("确定取消？");
        dialog.setYesOnclickListener("确定", new CustomDialogView.onYesOnclickListener()  {
            @Override
            public void onYesClick() {
                cancelMeet(meetingid);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new CustomDialogView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void cancelMeet(String meetingid) {

        if(caccelMeetMap == null){
            caccelMeetMap = new HashMap<String, Object>();
        }

        // The server expects the id under "meetingInfoId" here, not the "meetingId" key used by
        // the info request.
        caccelMeetMap.put("meetingInfoId",meetingid);
        showLoading();
        // The reply is handled by the CancelMeet branch of httpRequestData.
        okHttp(this, "http://203.0.113.10:8080/meeting/service/api/cancelreleasedmeeting", HttpTagUtil.CancelMeet, caccelMeetMap);

    }

    /*** 保存会议** */
    public void showAlertDialog(Context context, final String meetName, final String meetTime, final String meetAdd, final String content, final String meetType, final String meetid) {
        // The parameters are final captures of the values at click time. Text edited while the
        // dialog is open is not sent.
        final CustomDialogView dialog = new CustomDialogView(context);
        dialog.setMessage("确定保存？");
        dialog.setYesOnclickListener("确定", new CustomDialogView.onYesOnclickListener()  {
            @Override
            public void onYesClick() {
                modifyMeetHttp(meetName,meetTime,meetAdd,content,meetType,meetid);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new CustomDialogView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void modifyMeetHttp(String meetName,String meetTime,String meetAdd,String content, String meetType, String meetid) {
        if(modifyMeetMap == null){
            modifyMeetMap = new HashMap<String, Object>();
        }
        // The user id comes from the global BaseRequesUrL.uesrId, not from the loaded meeting.
        modifyMeetMap.put("userId", BaseRequesUrL.uesrId);
        modifyMeetMap.put("meetingName",meetName);
        modifyMeetMap.put("address", meetAdd);
        modifyMeetMap.put("meetingType", meetType);
        modifyMeetMap.put("meetingTime", meetTime);
        modifyMeetMap.put("content", content);
        modifyMeetMap.put("meetingInfoId", meetid);
        showLoading();
        // The reply is handled by the ModifyMeet branch of httpRequestData.
        okHttp(this, "http://203.0.113.10:8080/meeting/service/api/updatereleasedmeeting", HttpTagUtil.ModifyMeet, modifyMeetMap);
    }

    /** 时间选择器 */
    private TimePickerView pvTime;
    private void timeSelector() {
        // The wheels start at the current time, not at the meeting's stored time.
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(SeeIssuedServiceActivity.this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // For example, a pick of hour 14 and minute 5 ends in "14:05". This string
                        // replaces whatever time the server supplied.
                        meetTime = getTime(date);
                        Log.e("+++++++++++++++++", meetTime);
                        tvMeetTime.setText(meetTime);
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v
                                .findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v
                                .findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel selection to onTimeSelect
                                // above.
                                pvTime.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false).isDialog(false)
                .setDividerColor(Color.RED).build();

        pvTime.show();
    }


    // 格式化时间
    private String getTime(Date date) {
        // A new formatter is built on each call, using the default locale and time zone. HH gives
        // the 24-hour form, so 2 PM becomes 14.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        // The superclass handles the reply first. The per-tag handling below runs only when isHttp
        // is true.
        super.httpRequestData(mTag, data, mag, isHttp);
        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.MeetInfo:
                    dismissLoading();
                    if (data != null) {
                        // The reply is parsed as a JSON array of MeetInfoBean, and only its first
                        // element is used.
                        List<MeetInfoBean> list = new Gson().fromJson(data, new TypeToken<List<MeetInfoBean>>() {}.getType());
                        if (list != null && !list.isEmpty()) {
                            MeetInfoBean bean = null;
                            for (int i = 0; i < list.size(); i++) {
                                // Every pass reads index 0, so bean always ends as the first
                                // element whatever the list size.
                                bean = list.get(0);
                            }
                            name = bean.getMeetingName();
                            etMeetName.setText(bean.getMeetingName());
                            // Each setSelection call places the cursor at the end of the loaded
                            // text.
                            etMeetName.setSelection(bean.getMeetingName().length());
                            etMeetAddress.setText(bean.getMeetingAddress());
                            etMeetAddress.setSelection(bean.getMeetingAddress().length());
                            meetTime = bean.getMeetingTime();
                            tvMeetTime.setText(bean.getMeetingTime());
                            etMeetContent.setText(bean.getMeetingContent());
                            etMeetContent.setSelection(bean.getMeetingContent().length());

                            // Storing isEdit here is what unlocks or locks the edit actions in
                            // onClick.
                            isEdit = bean.getIsEdit();

                            if(!TextUtils.isEmpty(isEdit)){
                                if(isEdit.equals("1")){
                                    tvMeetTime.setClickable(true);
                                }else{
                                    // Without permission, all three text fields are locked. With
                                    // "1", they keep the state set by the layout.
                                    etMeetName.setFocusable(false);
                                    etMeetName.setEnabled(false);
                                    etMeetAddress.setEnabled(false);
                                    etMeetAddress.setFocusable(false);
                                    etMeetContent.setEnabled(false);
                                    etMeetContent.setFocusable(false);

                                }
                            }
                            // A type of "1" marks the party icon, any other non-empty value marks
                            // the branch icon, and an empty value leaves both icons as laid out.
                            meetType = bean.getMeetingType();
                            if(!TextUtils.isEmpty(meetType)){
                                if(meetType.equals("1")){
                                    ivParty.setImageResource(R.mipmap.hy_xuan);
                                    ivBranch.setImageResource(R.mipmap.hy_wei);
                                }else{
                                    ivParty.setImageResource(R.mipmap.hy_wei);
                                    ivBranch.setImageResource(R.mipmap.hy_xuan);
                                }
                            }
                        }

                    }
                    break;
                case HttpTagUtil.CancelMeet:
                    dismissLoading();
                    if (data != null) {
                        // The reply text itself is shown as the message, and then the screen
                        // closes.
                        showToast(data);
                        finish();
                    }
                    break;

                case HttpTagUtil.ModifyMeet:
                    dismissLoading();
                    if (data != null) {
                        // On a successful save, the reply text is shown and the screen closes
                        // without reloading.
                        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
            }
        }
    }

}
