/*
 * Shows a paged, pull-to-refresh list of articles fetched from a search endpoint and filtered by
 * consulttypeId. onCreate must read the arguments before onCreateView runs initView, because
 * initView builds the list and adapter, wires the refresh and load-more listeners, and sends page
 * 1 through http(). http() packs the page number and filter into a map and hands it to okHttp with
 * a tag. httpRequestData gets the reply for that tag, stops the spinner, parses the JSON array and
 * either replaces or extends the list. The index field and the article list are shared by all of
 * these steps, and the adapter shows that same list.
 */
package com.quarebex.shanghaihospital.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.dangjian.DangjianArticleActivity;
import com.quarebex.shanghaihospital.bean.PartyArticleListBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseFragment;
import com.quarebex.shanghaihospital.utils.beseAdapter.CommonAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.MultiItemTypeAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 党建模块->党建文章展示
 */

public class CishanFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * infoId	文章id
     * consulttypeId	consulttypeId
     * pageCount	页记录数
     * pageNum	页码
     */

    private String type;

    /**
     * This is the filter sent with every request, and a null or empty value blocks all loading.
     */
    private String consulttypeId;

    /**
     * Holds the page number of the latest request. It is read again when the reply arrives: 1
     * means clear the list and stop the refresh spinner, and a higher value means append and stop
     * the load-more spinner.
     */
    private int index;


    /**
     * One map is reused for every request and refilled each time by http().
     */
    private Map<String, Object> zixunMap;


    private XRecyclerView recyclerView;

    private MyAdapter myAdapter;

    /**
     * The adapter holds this same list object, so adding or clearing items plus
     * notifyDataSetChanged is enough to update the screen.
     */
    private List<PartyArticleListBean> partyArticleListBeanList;

    /**
     * An empty or null consulttypeId later stops every request in http().
     */
    public static CishanFragment newInstance(String consulttypeId, String type) {
        CishanFragment cishanFragment = new CishanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("consulttypeId", consulttypeId);
        cishanFragment.setArguments(bundle);
        return cishanFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so http() never sends anything.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
            consulttypeId = args.getString("consulttypeId");

        }

    }

    private void http() {

        if (!TextUtils.isEmpty(consulttypeId)) {

            if (zixunMap == null) {
                zixunMap = new ArrayMap<>();
            } else {
                // The map is cleared so that no key from an earlier request is sent again.
                zixunMap.clear();

            }

            zixunMap.put("title", "");
            // The page size here must match the 10 used by onLoadMore to work out the next page
            // number.
            zixunMap.put("pageCount", "10");
            // The page number goes out as a string, for example "2" for the second page.
            zixunMap.put("pageNum", "" + index);
            zixunMap.put("consulttypeId", consulttypeId);
            // The tag sends the reply to its branch of httpRequestData.
            okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/searchnews", HttpTagUtil.ZIXUN__LEIBIAO_TYPE, zixunMap);
        }

    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        // Replies with any other tag are ignored.
        switch (mTag) {
            case HttpTagUtil.ZIXUN__LEIBIAO_TYPE:

                // The spinner is stopped before parsing, so it ends even when the reply carries no
                // articles.
                if (index > 1) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }

                // Bodies of four characters or fewer are treated as no data. For example, "[]" (2)
                // and "null" (4) leave the list as it is.
                if (data != null && data.length() > 4) {

                    // The list is cleared only after a non-empty page-1 reply, so a refresh that
                    // returns nothing keeps the old items on screen.
                    if (index == 1) {
                        partyArticleListBeanList.clear();
                    }

                    List<PartyArticleListBean> listBeanList = new Gson().fromJson(data, new TypeToken<List<PartyArticleListBean>>() {
                    }.getType());

                    partyArticleListBeanList.addAll(listBeanList);

                }

                // The adapter is told to redraw even when nothing was added.
                myAdapter.notifyDataSetChanged();


                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cishan, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.cishan_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setLoadingMoreProgressStyle(22);

        // The existing list is kept if the view is created again, so the new adapter starts with
        // the items already loaded.
        if (partyArticleListBeanList == null) {
            partyArticleListBeanList = new ArrayList<>();
        }

        myAdapter = new MyAdapter(getContext(), R.layout.serch_result_item, partyArticleListBeanList);
        recyclerView.setAdapter(myAdapter);

        myAdapter.notifyDataSetChanged();

        myAdapter.setOnItemClickListener(this);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1.
                index = 1;
                http();

            }

            @Override
            public void onLoadMore() {
                // The next page is ceil(size / 10) + 1. With 0 items this gives 9/10 + 1 = 1, with
                // 10 items 19/10 + 1 = 2, and with 15 items 24/10 + 1 = 3.
                index = (partyArticleListBeanList.size() + 10 - 1) / 10 + 1;
                if (index > 1) {
                    http();
                } else {
                    // A load-more on an empty list gives page 1, so no request is sent and only
                    // the spinner is stopped.
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // The first page is requested every time the view is built.
        index = 1;
        http();


    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && partyArticleListBeanList.size() == 0) {

        }
    }

    /**
     * Taps are handled by the listener set on each row in MyAdapter.convert.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    /**
     * Binds each article to a row showing an image, the title and the publish date.
     */
    public class MyAdapter extends CommonAdapter<PartyArticleListBean> {

        public MyAdapter(Context context, int layoutId, List<PartyArticleListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final PartyArticleListBean partyArticleListBean, int position) {

            ImageView imageView = holder.getView(R.id.result_img);

            // The article image is resized to 280x190, and a bundled placeholder is used if it
            // fails to load.
            Picasso.with(getContext())
                    .load(partyArticleListBean.getImgUrl())
                    .error(R.mipmap.xx_2img)
                    .resize(280, 190)

                    .into(imageView);
            holder.setText(R.id.result_title_layout, partyArticleListBean.getTitle());

            holder.setText(R.id.huiyi_time_text, "发表日期" + partyArticleListBean.getPublishTime());

            LinearLayout view = holder.getView(R.id.xuexi_item_layout);

            // The listener is set again on each bind, so it always opens the article now shown in
            // that row, passing its infoId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DangjianArticleActivity.class);
                    intent.putExtra("infoId", partyArticleListBean.getInfoId());
                    startActivity(intent);
                }
            });


        }
    }


}
