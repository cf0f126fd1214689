/*
 * Lets the user type a search term or pick one from a saved history, sends it to the index search
 * service and, when results come back, opens SearchResultActivity with them and closes itself. The
 * history is read from UserPreference as a JSON array of strings at start-up, kept in two parallel
 * lists while the screen is open, and written back in onDestroy. searchHistory feeds the adapter
 * directly, so any change to it must be followed by a notify call to show up.
 */
package com.quarebex.shanghaihospital.activity.serch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.MessageDataBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.UserPreference;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search entry screen. The searchHistory list runs title row, history entries (type "2"), then the
 * clear-all row (type "3"). jsinlist holds the same entries in the same order, one index below
 * searchHistory.
 */
public class SearchCentenActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView recyclerview;
    public List<MessageDataBean> searchHistory;
    private MyRecyclerAdapter adapter;
    private EditText editText;
    private String serchStr;
    private UserPreference userPreference;
    private String serChJson;
    private LinearLayout activity_serch_centen;
    /**
     * The list that is saved as JSON in onDestroy; searchHistory is rebuilt from it on the next
     * launch.
     */
    private List<String> jsinlist;
    /**
     * Passed on to the result screen unchanged; defaults to "1" when the intent does not carry it.
     */
    private String type;
    private String consulttypeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_centen);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        searchHistory = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        consulttypeId = getIntent().getStringExtra("consulttypeId");
        // A missing type also clears consulttypeId, so an intent with only consulttypeId set
        // searches with an empty one.
        if (TextUtils.isEmpty(type)) {
            type = "1";
            consulttypeId = "";
        }
        // The title row goes in first so it always sits at index 0, even when there is no history.
        searchHistory.add(new MessageDataBean("1", ""));
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.queding_layout).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.search_edit);
        userPreference = UserPreference.getUserPreference(this);
        serChJson = userPreference.getSerchLs();
        if (!TextUtils.isEmpty(serChJson)) {
            Gson gson = new Gson();
            Type jsontype = new TypeToken<List<String>>() {
            }.getType();
            jsinlist = gson.fromJson(serChJson, jsontype);

            for (int x = 0; x < jsinlist.size(); x++) {
                searchHistory.add(new MessageDataBean("2", jsinlist.get(x)));
            }
            // The clear-all row is added only when saved terms exist; with none the list is just
            // the title row.
            searchHistory.add(new MessageDataBean("3", ""));
            Log.e("size", searchHistory.size() + "size");
        } else {
            jsinlist = new ArrayList<>();
        }

        activity_serch_centen = (LinearLayout) findViewById(R.id.activity_serch_centen);
        recyclerview = (XRecyclerView) findViewById(R.id.serch_recycler);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        activity_serch_centen.setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyRecyclerAdapter(searchHistory, R.layout.search_history_item);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off; the list changes only through taps and
        // searches.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only history entries (type "2") start a search; taps on the title and clear-all
                // rows end here.
                if (!searchHistory.get(postion).getType().equals("2")) {
                    return;
                }
                // Kept in the field because httpRequestData sends it on as the result screen's
                // title.
                serchStr = searchHistory.get(postion).getJsonString();
                Map<String, Object> serchmap = new ArrayMap<>();
                serchmap.put("title", serchStr);
                serchmap.put("consulttypeId", consulttypeId);
                serchmap.put("pageCount", "10");
                // The first page of ten results is asked for; the result screen requests later
                // pages itself.
                serchmap.put("pageNum", "1");
                showLoading();
                okHttp(SearchCentenActivity.this, "http://203.0.113.1:8080/app/service/api/indexsearch", HttpTagUtil.HOME_SERCH, serchmap);
            }

            @Override
            public void onDeleteItemClick(View view, int postion) {
                if (jsinlist != null) {
                    if (jsinlist.size() > postion - 1) {
                        jsinlist.remove(postion - 1);
                        if (jsinlist.size() == 0) {
                            Log.e("aaaaa", "null");
                            searchHistory.remove(searchHistory.size() - 1);
                        }
                    }
                    Log.e("aaaa", jsinlist.size() + "====jsinlist");
                }

            }

            @Override
            public void onDeleteAllItemClick() {
                if (jsinlist != null) {
                    // Emptying jsinlist makes onDestroy store an empty string, so the history
                    // stays cleared next time.
                    jsinlist.clear();
                }
                // Drops everything after index 0, keeping only the title row.
                while (searchHistory.size() > 1) {
                    searchHistory.remove(searchHistory.size() - 1);
                }

                adapter.notifyDataSetChanged();
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from searching twice, once
                // per key event.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    serchStr = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(serchStr)) {
                        serchStr();
                        return true;

                    } else {
                        showToastTwo("请输入搜索关键字");
                        // With an empty term the key event is not consumed.
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 搜索处理
     */
    private void serchStr() {
        // The newest search goes first in both lists. Index 1 in searchHistory matches index 0 in
        // jsinlist, just after the title row.
        jsinlist.add(0, serchStr);
        searchHistory.add(1, new MessageDataBean("2", serchStr));
        // The first term in an empty history also needs the clear-all row at the end: [title]
        // becomes [title, term, clear]. Repeated terms are not merged; each search adds a new
        // entry.
        if (jsinlist.size() == 1) {
            searchHistory.add(new MessageDataBean("3", ""));
        }
        adapter.notifyDataSetChanged();
        Map<String, Object> serchmap = new ArrayMap<>();
        serchmap.put("title", serchStr);
        serchmap.put("consulttypeId", consulttypeId);
        serchmap.put("pageCount", "10");
        serchmap.put("pageNum", "1");
        showLoading();
        okHttp(this, "http://203.0.113.1:8080/app/service/api/indexsearch", HttpTagUtil.HOME_SERCH, serchmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String SerchJson = "";
        // An empty history is stored as an empty string, which initView treats as no history.
        if (jsinlist.size() == 0) {
            SerchJson = "";
        } else {
            Gson json = new Gson();
            SerchJson = json.toJson(jsinlist);
            userPreference.setSerchLs(SerchJson);
            userPreference.save();
        }
        userPreference.setSerchLs(SerchJson);
        userPreference.save();

    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        // This screen acts only when isHttp is true; dismissLoading is called only then.
        if (isHttp) {
            dismissLoading();
            switch (mTag) {
                case HttpTagUtil.HOME_SERCH:
                    // A body of more than four characters counts as results; a shorter one shows
                    // the not-found toast and the screen stays open.
                    if (data.length() > 4) {
                        Intent intent = new Intent(this, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("consulttypeId", consulttypeId);
                        bundle.putString("data", data);
                        bundle.putString("title", serchStr);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing takes this screen off the back stack, and onDestroy then saves
                        // the history.
                        finish();
                    } else {
                        showToastTwo("未查到");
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
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.queding_layout:
                // The confirm button searches just as Enter does.
                serchStr = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(serchStr)) {
                    serchStr();
                } else {
                    showToastTwo("请输入搜索关键字");
                }
                //切换软键盘显示状态
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is toggled after either branch, whether or not a search started.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

}
