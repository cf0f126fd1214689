/*
 * Shows the user's meetings as an expandable list with one group for party committee meetings and
 * one for branch meetings, filled from network responses. The "type" intent extra picks the mode:
 * "2" loads meeting notices once through the home meeting list, and any other value loads
 * signed-in meetings ten per page. Responses arrive in httpRequestData keyed by request tag, are
 * appended to datas and handed to MySignMeetAdapter. The adapter calls back loaddata to page a
 * group, which sets httpType and loadGroup so that the matching response is merged into that
 * group.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.dangjian.ReleaseHuiyiActivity;
import com.quarebex.shanghaihospital.adapter.MySignMeetAdapter;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;
import com.quarebex.shanghaihospital.bean.MySignMeetBean;
import com.quarebex.shanghaihospital.bean.MySignMeetTwoBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我签到的会议列表
 */

public class MySignMeetActivity extends BaseActivity implements View.OnClickListener, MySignMeetAdapter.JiazaiInterface {

    private LinearLayout back_layout;
    private TextView ivRightText;
    private LinearLayout activity_my_sign_service;
    private CustomExpandListview expandableListView;
    private MySignMeetAdapter mySignMeetAdapter;
    private MySignMeetBean mySignMeetBean;

    private Map<String, Object> huiyi_QianDao;

    private List<MySignMeetTwoBean> datas;
    private LinearLayout llRightImage;
    private LinearLayout llRightText;
    private TextView tv_title;
    private LinearLayout llSearch;

    /**
     * Guards the expand-all step so that groups are only auto-expanded after the first response
     * that fills the list.
     */
    private boolean isOnce = true;
    private String type;

    /**
     * Next page number requested for the party group, recomputed from the group size in loaddata.
     */
    private int index = 1;
    /**
     * Next page number requested for the branch group, computed the same way as index.
     */
    private int indextwo = 1;
    /**
     * Position in datas of the group whose load-more request is in flight, read when the paged
     * response arrives.
     */
    private int loadGroup;

    private String httpType = "0";//0表示首次加载，默认值。1表示党委会议加载更多。2表示支部会议加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_service);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // A missing or empty extra falls back to "1", the signed-in meetings mode.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }

        if (datas == null) {
            datas = new ArrayList<>();
        }

        llSearch = findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);

        activity_my_sign_service = findViewById(R.id.activity_my_sign_service);
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);

        llRightText = findViewById(R.id.llRightText);


        tv_title = findViewById(R.id.tv_title);

        ivRightText = findViewById(R.id.ivRightText);
        expandableListView = findViewById(R.id.expandableListView);
        // Bottom padding keeps the list clear of the on-screen navigation keys, using the height
        // stored in MyApplication.
        activity_my_sign_service.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        // The activity passes itself as the JiazaiInterface, so the adapter's load-more requests
        // come back to loaddata.
        mySignMeetAdapter = new MySignMeetAdapter(this, type,expandableListView, this);
        expandableListView.setAdapter(mySignMeetAdapter);
        expandableListView.setHeaderView(getLayoutInflater().inflate(
                R.layout.indictor_layout, expandableListView, false));
        if (type.equals("2")) {
            tv_title.setText("会议通知");
            llSearch.setVisibility(View.VISIBLE);

            // The release button only gets a click listener when the user may publish party or
            // branch meetings. An exception in this check, such as from a null flag, is printed
            // and leaves the button inactive.
            try {
                if (BaseRequesUrL.isPartyRelease.equals("1") || BaseRequesUrL.isBranchRelease.equals("1")) {
                    ivRightText.setText("发布");
                    llRightText.setOnClickListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, Object> huiyiMap = new ArrayMap<>();
            huiyiMap.put("userId", BaseRequesUrL.uesrId);
            // An empty meeting name asks for the list without a name filter.
            huiyiMap.put("meetingName", "");

            showLoading();
            okHttp(this, BaseRequesUrL.home_meetinglist, HttpTagUtil.HOME_HUIYI, huiyiMap);
        } else {
            tv_title.setText("我签到的会议");
            llSearch.setVisibility(View.GONE);

            // The parameter map is kept in a field because http reuses it for every load-more
            // request.
            if (huiyi_QianDao == null) {
                huiyi_QianDao = new HashMap<>();
            }
            huiyi_QianDao.put("userId", BaseRequesUrL.uesrId);
            huiyi_QianDao.put("pageCount", "10");
            huiyi_QianDao.put("pageNum", index);

            showLoading();
            // Marks this as the first load, so the response builds the groups instead of appending
            // to one.
            httpType = "0";
            okHttp(this, BaseRequesUrL.MySignMeeting, HttpTagUtil.SignMeeting, huiyi_QianDao);
        }

        // Removing the default group indicator leaves the inflated header view to mark the groups.
        expandableListView.setGroupIndicator(null);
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
            // This case is only reached when the listener was set during the release-permission
            // check in initView.
            case R.id.llRightText:
                Intent intent1 = new Intent(MySignMeetActivity.this, ReleaseHuiyiActivity.class);
                startActivity(intent1);
                break;
            case R.id.llSearch:
                Intent intent = new Intent(this, SerachMeetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        // On a failed request the toast is created and cancelled at once, so nothing further
        // happens.
        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.HOME_HUIYI:
                    // A body of four characters or fewer is treated as carrying no meetings, and
                    // the server message is shown instead.
                    if (data.length() > 4) {
                        mySignMeetBean = new Gson().fromJson(data, MySignMeetBean.class);
                        dismissLoading();
                        List<BranchMeetingsBean> partyMeetings = mySignMeetBean.getPartyMeetings();
                        List<BranchMeetingsBean> branchMeetings = mySignMeetBean.getBranchMeetings();
                        // Only non-empty lists become groups, so datas may hold zero, one or two
                        // groups, with the party group first.
                        if (partyMeetings != null && partyMeetings.size() > 0) {
                            datas.add(new MySignMeetTwoBean(partyMeetings, "党委会议", "1", "1"));
                        }
                        if (branchMeetings != null && branchMeetings.size() > 0) {
                            datas.add(new MySignMeetTwoBean(branchMeetings, "支部会议", "1", "2"));
                        }
                        mySignMeetAdapter.setList(datas);
                        mySignMeetAdapter.notifyDataSetChanged();
                        // All groups are expanded on the first fill so the meetings show without
                        // tapping the headers.
                        if (isOnce) {
                            for (int i = 0; i < datas.size(); i++) {
                                expandableListView.expandGroup(i);
                            }
                            isOnce = false;
                        }
                    } else {
                        showToast(mag);
                    }
                    break;
                case HttpTagUtil.SignMeeting:
                    if (data != null) {
                        dismissLoading();

                        // httpType tells which request this response answers, because every
                        // request in this mode shares the SignMeeting tag.
                        if (httpType.equals("0")) {
                            mySignMeetBean = new Gson().fromJson(data, MySignMeetBean.class);
                            if (mySignMeetBean != null) {
                                List<BranchMeetingsBean> partyMeetings = mySignMeetBean.getPartyMeetings();
                                List<BranchMeetingsBean> branchMeetings = mySignMeetBean.getBranchMeetings();
                                if (partyMeetings != null && partyMeetings.size() > 0) {
                                    datas.add(new MySignMeetTwoBean(partyMeetings, "党委会议", "1", "1"));
                                }
                                if (branchMeetings != null && branchMeetings.size() > 0) {
                                    datas.add(new MySignMeetTwoBean(branchMeetings, "支部会议", "1", "2"));
                                }
                                mySignMeetAdapter.setList(datas);
                                if (isOnce) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        expandableListView.expandGroup(i);
                                    }
                                    isOnce = false;
                                }
                            }

                        } else if (httpType.equals("1")) {
                            MySignMeetBean mySignMeetBean = new Gson().fromJson(data, MySignMeetBean.class);
                            if (mySignMeetBean != null) {
                                List<BranchMeetingsBean> partyMeetings = mySignMeetBean.getPartyMeetings();
                                if (partyMeetings != null) {
                                    // Appends the new page to the requested group in place, and
                                    // the adapter refresh below redraws it. A null party list
                                    // means no more pages.
                                    datas.get(loadGroup).getMeetings().addAll(partyMeetings);
                                } else {
                                    showToastTwo("加载完毕");
                                }
                            }
                        } else if (httpType.equals("2")) {
                            MySignMeetBean mySignMeetBean = new Gson().fromJson(data, MySignMeetBean.class);
                            if (mySignMeetBean != null) {
                                List<BranchMeetingsBean> branchMeetings = mySignMeetBean.getBranchMeetings();
                                if (branchMeetings != null) {
                                    // Same merge as the party case, but reads the branch list from
                                    // the response.
                                    datas.get(loadGroup).getMeetings().addAll(branchMeetings);
                                } else {
                                    showToastTwo("加载完毕");
                                }
                            }
                        }

                    }
                    // The refresh runs even when data is null, so the list always reflects the
                    // current datas.
                    mySignMeetAdapter.notifyDataSetChanged();
                    // An empty user id after the response is taken as an expired login: the user
                    // is told and the screen closes.
                    if (TextUtils.isEmpty(BaseRequesUrL.uesrId)) {
                        showToastTwo("登录失效");
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void loaddata(boolean isClick, int group) {
        Log.e("aaa", "aaaaaaaaaaaaaaaaaa");
        // group is the adapter's group position and must be a valid index into datas.
        MySignMeetTwoBean signMeetTwoBean = datas.get(group);
        loadGroup = group;
        if (signMeetTwoBean.getIsEdit().equals("1")) {
            // Rounds the loaded count up to whole pages of ten and asks for the page after them.
            // For example, 10 meetings give (10+9)/10+1 = 2, and 13 give (13+9)/10+1 = 3. Page 1
            // is requested only when the group is empty.
            index = (signMeetTwoBean.getMeetings().size() + 9) / 10 + 1;
            httpType = "1";
            // A group whose getIsEdit is "1" is paged with meetingType "1" and httpType "1", so
            // its response is read as party meetings.
            http(signMeetTwoBean.getMeetUingName(), "1", index);
        } else {
            // Every other group is paged with meetingType "2", and its response is read as branch
            // meetings.
            indextwo = (signMeetTwoBean.getMeetings().size() + 9) / 10 + 1;
            httpType = "2";
            http(signMeetTwoBean.getMeetUingName(), "2", indextwo);
        }

    }

    /**
     * 加载更多
     */
    private void http(String meetingName, String meetingType, int index) {
        // Rewrites the shared parameter map in place. The meeting name and type stay in it for
        // later requests until they are overwritten.
        huiyi_QianDao.put("userId", BaseRequesUrL.uesrId);
        huiyi_QianDao.put("pageCount", "10");
        huiyi_QianDao.put("pageNum", index);
        huiyi_QianDao.put("meetingName", meetingName);
        huiyi_QianDao.put("meetingType", meetingType);

        showLoading();
        okHttp(this, BaseRequesUrL.MySignMeeting, HttpTagUtil.SignMeeting, huiyi_QianDao);
    }
}
