/*
 * Shows meetings published by the current user in an expandable list, with one group for party
 * meetings and one for branch meetings, and loads more rows into a group when the adapter asks.
 * onCreate sends the first request through MyIssueMeetHttpReques, and the reply arrives in
 * requestComplete under the MyIssueMeet tag. httpType records what the pending request was for:
 * "0" builds the groups, while "1" and "2" add the reply's party or branch meetings to the group
 * at loadGroup. jiazaiLoadData sets loadGroup and httpType, works out the next page from how many
 * rows the group already has, and sends the request.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.MyIssueMeetAdapter;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;
import com.quarebex.shanghaihospital.bean.MyIssueMeetBean;
import com.quarebex.shanghaihospital.bean.MyIssueMeetTwoBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.http.MyIssueMeetHttpReques;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.interfaces.HttpRequestInterface;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomExpandListview;

import java.util.ArrayList;
import java.util.List;

public class MyIssueMeetingActivity extends BaseActivity implements View.OnClickListener, HttpRequestInterface, MyIssueMeetAdapter.JiaZaiInterface {

    private LinearLayout activity_my_issue_meeting;

    private LinearLayout back_layout;

    private LinearLayout llRightImage;

    private LinearLayout llRightText;

    private TextView tv_title;

    private TextView ivRightText;

    private LinearLayout llSearch;
    private LinearLayout llCenterSearch;
    private ImageView ivSearch;
    private EditText etSearch;

    private CustomExpandListview expandableListView;

    private MyIssueMeetAdapter myIssueMeetAdapter;

    private MyIssueMeetBean myIssueMeetBean;

    /**
     * Groups shown by the adapter: a party group when that list is non-empty, then a branch group
     * when that list is non-empty.
     */
    private List<MyIssueMeetTwoBean> datas = new ArrayList<MyIssueMeetTwoBean>();
    private boolean searchCliick = false;
    /**
     * Page last requested for party meetings; jiazaiLoadData recomputes it before each request.
     */
    private int partyIndex = 1;
    /**
     * Page last requested for branch meetings; jiazaiLoadData recomputes it the same way.
     */
    private int branchIndex = 1;
    /**
     * Index into datas of the group being extended; requestComplete reads it when the reply
     * arrives.
     */
    private int loadGroup;
    /**
     * Makes requestComplete expand every group only after the first load, so later replies keep
     * the user's expanded or collapsed state.
     */
    private boolean isOnce = true;
    /**
     * Kind of request in flight: "0" is the first load, "1" is more party meetings, "2" is more
     * branch meetings.
     */
    private String httpType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue_meeting);
        MyApplication.getInstance().addActivity(this);
        if (httpType == "0") {
            // First load: page 1, ten per page, with empty type and start time.
            http(BaseRequesUrL.uesrId, 1, "10", "", "");
        }
        initView();

    }

    private void initView() {
        activity_my_issue_meeting = (LinearLayout) findViewById(R.id.activity_my_issue_meeting);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        llRightText.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我发布的会议");

        ivRightText = (TextView) findViewById(R.id.ivRightText);

        expandableListView = (CustomExpandListview) findViewById(R.id.expandableListView);


        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);
        llCenterSearch = (LinearLayout) findViewById(R.id.llCenterSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);

        activity_my_issue_meeting.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        myIssueMeetAdapter = new MyIssueMeetAdapter(this, expandableListView, this);
        expandableListView.setAdapter(myIssueMeetAdapter);
        expandableListView.setHeaderView(getLayoutInflater().inflate(R.layout.indictor_layout, expandableListView, false));

        // Null removes the default group indicator.
        expandableListView.setGroupIndicator(null);

    }

    private void http(String userId, int pagenum, String pageCount, String type, String startTime) {
        // The matching dismissLoading is at the top of the MyIssueMeet case in requestComplete and
        // runs whether or not a result came back.
        showLoading();
        new MyIssueMeetHttpReques(this, HttpTagUtil.MyIssueMeet, this).getModify(userId, pagenum, pageCount, type, startTime);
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

            case R.id.llSearch:
                Intent intent = new Intent(this, SerachMeetActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void requestComplete(Object tag, Object result, boolean complete) {
        switch ((Integer) tag) {

            case HttpTagUtil.MyIssueMeet:
                dismissLoading();
                if (result != null) {
                    // The first-load branch adds groups to datas without clearing it.
                    if (httpType.equals("0")) {
                        myIssueMeetBean = (MyIssueMeetBean) result;
                        if (myIssueMeetBean != null) {
                            List<BranchMeetingsBean> partyMeetings = myIssueMeetBean.getPartyMeetings();
                            List<BranchMeetingsBean> branchMeetings = myIssueMeetBean.getBranchMeetings();
                            if (partyMeetings != null && partyMeetings.size() > 0) {
                                // Group type "1" labels party meetings; jiazaiLoadData uses this
                                // type to choose which list to page.
                                datas.add(new MyIssueMeetTwoBean(partyMeetings,"1","党委会议"));
                            }
                            if (branchMeetings != null && branchMeetings.size() > 0) {
                                datas.add(new MyIssueMeetTwoBean(branchMeetings,"2","支部会议"));
                            }
                            myIssueMeetAdapter.setList(datas);
                            if (isOnce) {
                                for (int i = 0; i < datas.size(); i++) {
                                    expandableListView.expandGroup(i);
                                }
                                isOnce = false;
                            }
                        }
                    } else if (httpType.equals("1")) {
                        MyIssueMeetBean myIssueMeetBean = (MyIssueMeetBean) result;
                        if (myIssueMeetBean != null) {
                            List<BranchMeetingsBean> partyMeetings = myIssueMeetBean.getPartyMeetings();
                            if (partyMeetings != null) {
                                // Adds the new page to the group that jiazaiLoadData chose, inside
                                // the list the adapter already holds, so notifyDataSetChanged
                                // below shows the new rows.
                                datas.get(loadGroup).getMeetings().addAll(partyMeetings);
                            }
                        }else{
                            // A null result for a paging request ends in the "加载完毕" toast.
                            showToastTwo("加载完毕");
                        }
                    } else if (httpType.equals("2")) {
                        MyIssueMeetBean myIssueMeetBean = (MyIssueMeetBean) result;
                        if (myIssueMeetBean != null) {
                            List<BranchMeetingsBean> branchMeetings = myIssueMeetBean.getBranchMeetings();
                            if (branchMeetings != null) {
                                datas.get(loadGroup).getMeetings().addAll(branchMeetings);
                            }
                        } else{
                            showToastTwo("加载完毕");
                        }
                    }
                    myIssueMeetAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void jiazaiLoadData(boolean isClick, int groupPosition) {
        MyIssueMeetTwoBean myIssueMeetTwoBean = datas.get(groupPosition);
        loadGroup = groupPosition;
        if (myIssueMeetTwoBean.getMeetingType().equals("1")) {
            // Next page is computed from the number of rows already loaded, with ten per page: 10
            // rows gives (10+9)/10+1 = 2, and 15 rows gives (15+9)/10+1 = 3.
            partyIndex = (myIssueMeetTwoBean.getMeetings().size() + 9) / 10 + 1;
            httpType = "1";
            http(BaseRequesUrL.uesrId, partyIndex, "10", "1", "");
        } else {
            // Any type other than "1" is paged as branch meetings, with type "2" in the request.
            branchIndex = (myIssueMeetTwoBean.getMeetings().size() + 9) / 10 + 1;
            httpType = "2";
            http(BaseRequesUrL.uesrId, branchIndex, "10", "2", "");
        }
    }

}
