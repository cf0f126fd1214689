/*
 * Shows the results of a search passed in as a JSON string, and lets the user reload them or page
 * through more. The first page arrives through the intent; pull-to-refresh asks the service for
 * page 1 again and replaces the list, while load-more asks for the next page and appends it. index
 * records which page was last requested, and httpRequestData uses it to decide whether to replace
 * or append and which progress indicator to stop. Tapping a row opens DangjianArticleActivity for
 * that result.
 */
package com.quarebex.shanghaihospital.activity.serch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.dangjian.DangjianArticleActivity;
import com.quarebex.shanghaihospital.bean.SerchDataBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.utils.beseAdapter.CommonAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.MultiItemTypeAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {

    private String type;
    private String dataStr;
    private List<SerchDataBean> serchResultBeanList;
    private XRecyclerView recyclerView;
    private String title;
    private String consulttypeId;
    /**
     * Holds the same list as serchResultBeanList, so changes to that list need only a notify call.
     */
    private MyAdapter myAdapter;
    /**
     * Page number of the latest request, starting at 1.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_result);
        MyApplication.getInstance().addActivity(this);
        initview();
    }

    private void initview() {
        dataStr = getIntent().getStringExtra("data");
        consulttypeId = getIntent().getStringExtra("consulttypeId");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // No data leaves the list null here; it is replaced by an empty one before the adapter is
        // built.
        if (!TextUtils.isEmpty(dataStr)) {
            Gson gson = new Gson();
            Type jsontype = new TypeToken<List<SerchDataBean>>() {
            }.getType();
            serchResultBeanList = gson.fromJson(dataStr, jsontype);
        }
        findViewById(R.id.activity_serch_result).setPadding(0, 0, 0, MyApplication.virtKeyHeight);
        findViewById(R.id.back_layout).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.result_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setLoadingMoreProgressStyle(22);
        if (serchResultBeanList == null) {
            serchResultBeanList = new ArrayList<>();
        }
        myAdapter = new MyAdapter(this, R.layout.serch_result_item, serchResultBeanList);
        recyclerView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        myAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the response replaces the list instead of adding to it.
                index = 1;
                http();
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only when at least one full page of 10 is loaded. With
                // fewer, the list is taken to be a single page.
                if (serchResultBeanList.size() >= 10) {
                    // With 10 results this asks for page 1 + 19 / 10 = 2, and with 20 for page 1 +
                    // 29 / 10 = 3.
                    index = 1 + (serchResultBeanList.size() + 9) / 10;
                    http();
                } else {
                    recyclerView.loadMoreComplete();
                }

            }
        });

    }

    /**
     * 请求网络
     */
    private void http() {
        // Title and consulttypeId come from the intent, so every page repeats the original search;
        // page size is fixed at ten.
        Map<String, Object> serchmap = new ArrayMap<>();
        serchmap.put("title", title);
        serchmap.put("consulttypeId", consulttypeId);
        serchmap.put("pageCount", "10");
        serchmap.put("pageNum", index);
        showLoading();
        okHttp(this, "http://203.0.113.1:8080/app/service/api/indexsearch", HttpTagUtil.HOME_SERCH, serchmap);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (isHttp) {
            switch (mTag) {
                case HttpTagUtil.HOME_SERCH:
                    // index tells which gesture started the request: page 1 ends the refresh
                    // indicator, any later page the load-more one.
                    if (index == 1) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // An empty body leaves the list as it was, though the adapter is still
                    // notified.
                    if (data.length() > 0) {
                        Gson gson = new Gson();
                        Type jsontypeTwo = new TypeToken<List<SerchDataBean>>() {
                        }.getType();
                        List<SerchDataBean> serchResultList = gson.fromJson(data, jsontypeTwo);
                        // Page 1 replaces what is shown; later pages are added after the current
                        // rows.
                        if (index == 1) {
                            if (serchResultBeanList!=null){
                                serchResultBeanList.clear();
                            }
                        }
                        serchResultBeanList.addAll(serchResultList);
                    }
                    myAdapter.notifyDataSetChanged();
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
        }
    }

    /**
     * Row taps are handled by the listener set in MyAdapter.convert; this callback does nothing.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * An inner class so convert can use SearchResultActivity.this for Picasso and for starting the
     * article screen.
     */
    public class MyAdapter extends CommonAdapter<SerchDataBean> {

        public MyAdapter(Context context, int layoutId, List<SerchDataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SerchDataBean serchDataBean, int position) {
            // A null entry binds nothing.
            if (serchDataBean != null) {
                holder.setText(R.id.result_title_layout, serchDataBean.getTitle());
                holder.setText(R.id.huiyi_time_text, serchDataBean.getPublishTime());
              final ImageView imageView = holder.getView(R.id.result_img);
                // The image is resized to 144 by 144, with the same placeholder shown while
                // loading and on failure.
                Picasso.with(SearchResultActivity.this).load( serchDataBean.getImgUrl()).placeholder(R.mipmap.xx_2img)
                        .error(R.mipmap.xx_2img).resize(144,144) .into(imageView);
                // The tap opens the article screen with this result's infoId.
                holder.getView(R.id.xuexi_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchResultActivity.this, DangjianArticleActivity.class);
                        intent.putExtra("infoId", serchDataBean.getInfoId());
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
