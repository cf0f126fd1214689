/*
 * Shows a paged, pull-to-refresh article list for one consulttypeId. Articles are fetched from the
 * same search endpoint through okHttp and come back through httpRequestData by tag. initView sets
 * up the list and listeners and requests page 1; the index field decides the page sent and how the
 * reply is merged. A failed reply (isHttp false) only stops both spinners. Rows show an image only
 * when consulttypeId is "1". vlayout() builds a different layout manager and adapter for the same
 * RecyclerView.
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

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists articles for one consulttypeId and opens the article screen when a row is tapped.
 */
public class DangjianHd extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * infoId	文章id
     * consulttypeId	消息类型id
     * pageCount	页记录数
     * pageNum	页码
     */

    private String type;

    /**
     * This filter is sent with each request, and an empty value stops http() from sending. It also
     * decides in MyAdapter whether rows show images.
     */
    private String consulttypeId;

    /**
     * Holds the page of the latest request, which is 1 for a refresh or first load and higher for
     * load-more.
     */
    private int index;


    private Map<String, Object> zixunMap;


    private XRecyclerView recyclerView;

    private MyAdapter myAdapter;

    /**
     * The same list is handed to MyAdapter and is kept across view recreation.
     */
    private List<PartyArticleListBean> partyArticleListBeanList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments consulttypeId stays null and no request is ever made.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
            consulttypeId = args.getString("consulttypeId");

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated with no parent, so the root view's XML layout attributes get no
        // parent LayoutParams at this point.
        View view = inflater.inflate(R.layout.fragment_dangjian_hd, null);
        initView(view);
        
        return view;


    }

    private void http() {

        if (!TextUtils.isEmpty(consulttypeId)) {

            if (zixunMap == null) {
                zixunMap = new ArrayMap<>();
            } else {
                // The map is reused, so it is cleared to drop any keys left from the previous
                // page.
                zixunMap.clear();

            }

            zixunMap.put("title", "");
            // A page size of 10 matches the divisor in onLoadMore.
            zixunMap.put("pageCount", "10");
            zixunMap.put("pageNum", "" + index);
            zixunMap.put("consulttypeId", consulttypeId);
            // The tag routes the reply to the matching case in httpRequestData.
            okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/searchnews", HttpTagUtil.ZIXUN__LEIBIAO_TYPE, zixunMap);


        }

    }




    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible&&partyArticleListBeanList.size()==0) {

        }
    }

    /**
     * http() sends nothing while consulttypeId is empty.
     */
    public static DangjianHd newInstance(String consulttypeId, String type) {
        DangjianHd dangjianHd = new DangjianHd();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("consulttypeId", consulttypeId);
        dangjianHd.setArguments(bundle);
        return dangjianHd;
    }


    private void initView(View view) {


        recyclerView = (XRecyclerView) view.findViewById(R.id.zixun_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setLoadingMoreProgressStyle(22);


        // The list is created only once, so rows loaded before a view rebuild are kept.
        if (partyArticleListBeanList == null) {
            partyArticleListBeanList = new ArrayList<>();
        }

        // Each row uses home_huiyi_item_two and is bound by MyAdapter.convert.
        myAdapter = new MyAdapter(getContext(), R.layout.home_huiyi_item_two, partyArticleListBeanList);

        recyclerView.setAdapter(myAdapter);

        myAdapter.notifyDataSetChanged();

        myAdapter.setOnItemClickListener(this);


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and that page's reply then replaces the
                // list.
                index = 1;
                http();

            }

            @Override
            public void onLoadMore() {
                // The next page is ceil(size / 10) + 1. For example, 20 items give 29/10 + 1 = 3,
                // and 0 items give 1.
                index = (partyArticleListBeanList.size() + 10 - 1) / 10 + 1;
                if (index > 1) {
                    http();
                } else {
                    // When the computed page is 1 (empty list), no request is sent and the
                    // load-more spinner is just stopped.
                    recyclerView.loadMoreComplete();
                }
            }
        });


        // Page 1 is requested each time the view is built.
        index = 1;
        http();

    }


    /**
     * Redraws the current list without fetching. It needs initView to have run first so that
     * myAdapter exists.
     */
    public void update() {
        myAdapter.notifyDataSetChanged();
    }



    /**
     * Taps are handled per row in MyAdapter.convert instead.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {

        // A reply with isHttp false only ends the spinners (the else branch below).
        if (isHttp) {

            // Only the article-list tag is handled, and other tags change nothing.
            switch (mTag) {
                case HttpTagUtil.ZIXUN__LEIBIAO_TYPE:
                    // Page 1 was a refresh or first load, and any higher page was load-more, so
                    // the matching spinner is stopped.
                    if (index == 1) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    // Replies of four characters or fewer, such as "[]" or "null", add nothing and
                    // keep the current list.
                    if (data != null && data.length() > 4) {

                        // The list is replaced only when page 1 brings data, so an empty refresh
                        // keeps the old rows.
                        if (index == 1) {
                            partyArticleListBeanList.clear();
                        }

                        // The body is parsed with Gson as a JSON array of PartyArticleListBean and
                        // appended after any rows already shown.
                        List<PartyArticleListBean> listBeanList = new Gson().fromJson(data, new TypeToken<List<PartyArticleListBean>>() {
                        }.getType());
                        partyArticleListBeanList.addAll(listBeanList);
                    }

                   // The adapter is told to redraw even if no rows were added.
                   myAdapter.notifyDataSetChanged();


                    break;
            }
        } else {
            // Both spinners are stopped because a failed reply does not say which request it
            // belonged to.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }



    }



    /**
     * Replaces the list's layout manager with a VirtualLayoutManager that has two default sections
     * of 7 and 2 items. It also sets an adapter that inflates home_huiyi_item_two for each of
     * them.
     */
    private void vlayout() {

        List<LayoutHelper> helpers = new LinkedList<>();
        GridLayoutHelper helper = new GridLayoutHelper(4);
        helper.setItemCount(25);



        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // These two helpers define 7 + 2 = 9 positions in total, and getItemCount sums them below.
        helpers.add(DefaultLayoutHelper.newHelper(7));
        helpers.add(DefaultLayoutHelper.newHelper(2));
        layoutManager.setLayoutHelpers(helpers);


        recyclerView.setAdapter(new VirtualLayoutAdapter(layoutManager) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                return new MainViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.home_huiyi_item_two, parent, false));

            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);


            }

            @Override
            public int getItemCount() {

                // The row count is the sum of every helper's item count, for example 7 + 2 = 9, or
                // 0 when there are no helpers.
                final List<LayoutHelper> helpers = getLayoutHelpers();

                if (helpers == null) {
                    return 0;
                }

                int count = 0;
                for (int i = 0, size = helpers.size(); i < size; i++) {
                    count += helpers.get(i).getItemCount();
                }

                return count;
            }
        });



    }

    /**
     * A plain holder for the vlayout adapter that only keeps the item view.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        /**
         * Provide a reference to the type of views that you are using (custom viewholder)
         */
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Binds each article to home_huiyi_item_two. The image is shown only for consulttypeId "1",
     * followed by the title, the date and a tap that opens the article.
     */
    public class MyAdapter extends CommonAdapter<PartyArticleListBean> {

        public MyAdapter(Context context, int layoutId, List<PartyArticleListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final PartyArticleListBean partyArticleListBean, int position) {



            ImageView imageView = holder.getView(R.id.huiyi_img_text);
            ImageView px_img = holder.getView(R.id.px_img);

            // consulttypeId is non-empty here because rows exist only after http() has sent a
            // request.
            if (consulttypeId.equals("1")) {
                // The article image is resized to 314x200, and sy_img_null is used if it fails to
                // load.
                Picasso.with(getContext())
                        .load(partyArticleListBean.getImgUrl())
                        .error(R.mipmap.sy_img_null)
                        .resize(314, 200)
                        .into(imageView);

                imageView.setVisibility(View.VISIBLE);
                px_img.setVisibility(View.VISIBLE);
            } else {

                // Both image views are hidden with GONE so they take no space. Visibility is set
                // in both branches because row views are reused.
                px_img.setVisibility(View.GONE);

                imageView.setVisibility(View.GONE);
            }


            holder.setText(R.id.huiyi_cenent_text, partyArticleListBean.getTitle());

            // The publish time is shown after a fixed date label.
            holder.setText(R.id.huiyi_time_text, "发表日期:  " + partyArticleListBean.getPublishTime());

            // A tap opens DangjianArticleActivity with this row's infoId.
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
