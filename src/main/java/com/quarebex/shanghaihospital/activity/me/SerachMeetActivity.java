/*
 * Searches meetings by name and pages the results into a SlideListView. A search starts from
 * either the Enter key in the edit box or the confirm row; both reset index to 1 and call http,
 * which fills the shared searchMap and posts it under the SearchMeet tag. When the list asks for
 * more, loadData increments index and reposts the same map with the saved keyword. httpRequestData
 * parses each reply into party and branch meeting lists, gathers them into list, and then either
 * replaces datalist (page 1) or appends to it, and datalist is what the adapter displays. The soft
 * keyboard is raised shortly after the views are set up.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.SearchMeetAdapter;
import com.quarebex.shanghaihospital.bean.BranchMeetingsBean;
import com.quarebex.shanghaihospital.bean.MySignMeetBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:搜索会议
 */

public class SerachMeetActivity extends BaseActivity implements View.OnClickListener, SlideListView.ILoadListener {

    private LinearLayout activity_serach_meet;
    private EditText editText;
    private SlideListView slideListView;
    private SearchMeetAdapter adapter;
    private List<BranchMeetingsBean> list = new ArrayList<>();//后台返回数据
    private List<BranchMeetingsBean> datalist = new ArrayList<>();//总数据
    /**
     * Request parameters; created on the first http call and reused by loadData, which overwrites
     * every key.
     */
    private Map<String, Object> searchMap;
    /**
     * Current page, 1-based: reset to 1 for each new search and incremented by loadData.
     */
    private int index = 1;
    /**
     * Last trimmed keyword, kept so later pages query the same term as page 1.
     */
    private String serchStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_meet);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        activity_serach_meet = (LinearLayout) findViewById(R.id.activity_serach_meet);
        activity_serach_meet.setPadding(0, 0, 0, MyApplication.virtKeyHeight);

        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.queding_layout).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.search_edit);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so the matching key-up does not start a
                // second search.
                if (keyCode == event.KEYCODE_ENTER &&
                        event.getAction() == event.ACTION_DOWN) {
                    serchStr = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(serchStr)) {
                        index = 1;
                        // Page size is fixed at "10" and meetingType is left empty.
                        http(BaseRequesUrL.uesrId, serchStr, "10", index + "", "");
                        // Returning true consumes Enter; with empty input the method falls through
                        // to false, so the EditText still receives the key.
                        return true;
                    } else {
                        showToastTwo("请输入搜索关键字");
                    }
                }
                return false;
            }
        });

        slideListView = (SlideListView) findViewById(R.id.slideListView);
        slideListView.initSlideMode(SlideListView.MOD_FORBID);
        adapter = new SearchMeetAdapter(this);
        slideListView.setAdapter(adapter);
        slideListView.setLoadListener(this);
        // Passing true makes onFocusChange raise the keyboard rather than hide it.
        onFocusChange(true);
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
            case R.id.queding_layout:
                serchStr = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(serchStr)) {
                    index = 1;
                    // Same request as the Enter path; the page is passed as the literal "1"
                    // instead of from index.
                    http(BaseRequesUrL.uesrId, serchStr, "10", "1", "");
                } else {
                    showToastTwo("请输入搜索关键字");
                }
                break;
        }
    }

    /**
     * All five keys are written on every call, so values left from an earlier page or keyword are
     * replaced.
     */
    private void http(String uesrId, String serchStr, String pageCount, String pageNum, String meetingType) {
        if (searchMap == null) {
            searchMap = new HashMap<>();
        }
        searchMap.put("userId", uesrId);
        searchMap.put("meetingName", serchStr);
        searchMap.put("pageCount", pageCount);
        searchMap.put("pageNum", pageNum);
        searchMap.put("meetingType", meetingType);
        // The loading indicator shown here is dismissed in httpRequestData when the SearchMeet
        // reply arrives.
        showLoading();
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/searchreleasemeeting", HttpTagUtil.SearchMeet, searchMap);
    }

    @Override
    public void loadData() {
        // 获取更多数据的代码
        index++;
        // Unlike http, no loading indicator is shown for follow-up pages.
        searchMap.put("userId", BaseRequesUrL.uesrId);
        searchMap.put("pageNum", index + "");
        searchMap.put("pageCount", "10");
        searchMap.put("meetingName", serchStr);
        searchMap.put("meetingType", "");
        okHttp(this, "http://203.0.113.10:8080/portal/portal/service/api/searchreleasemeeting", HttpTagUtil.SearchMeet, searchMap);
        // 通知加载数据完毕，并对损失布局的恢复
        adapter.notifyDataSetChanged();
        slideListView.loadFinish();
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (!isHttp) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.SearchMeet:
                    dismissLoading();
                    if (data != null) {
                        // Gson maps the JSON body onto MySignMeetBean, which carries the party and
                        // branch meeting lists separately.
                        MySignMeetBean mySignMeetBean = new Gson().fromJson(data, MySignMeetBean.class);
                        List<BranchMeetingsBean> pratyList = mySignMeetBean.getPartyMeetings();//党组数据
                        List<BranchMeetingsBean> branchList = mySignMeetBean.getBranchMeetings();//支部数据
                        if (datalist != null) {
                            // list is cleared on every reply so it holds only the items of this
                            // page.
                            list.clear();
                        }
                        // If both lists are null, datalist and the adapter are left unchanged and
                        // only loadFinish below runs.
                        if (pratyList != null || branchList != null) {
                            if (pratyList != null) {
                                list.addAll(pratyList);
                            }
                            if (branchList != null) {
                                list.addAll(branchList);
                            }
                            adapter.setList(datalist);
                            if (index == 1) {
                                // Page 1 replaces the shown results. For example, page 1 with 10
                                // items and then page 2 with 4 leaves datalist at 14. A new search
                                // sets index back to 1, so its first reply clears those 14 first.
                                datalist.clear();
                            }
                            if (list != null || list.size() > 0) {
                                // An empty page after the first means the results are exhausted.
                                if (index > 1 && list.size() == 0) {
                                    showToast("没有更多内容");
                                }
                                datalist.addAll(list);
                                adapter.setList(datalist);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs for every SearchMeet reply, including one with a null body, so the list
                    // leaves its loading state.
                    slideListView.loadFinish();
                    break;
            }
        }
    }

    //弹出输入法
    private void onFocusChange(final boolean hasFocus) {
        // The Handler is created on the UI thread, so the runnable runs on the main thread 100 ms
        // later rather than immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the current state, so it shows the keyboard only while
                    // the keyboard is hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 100L);
    }
}
