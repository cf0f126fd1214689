/*
 * Lists one meeting's sign-in records of one sign type, ten per page, with pull-to-refresh and
 * load-more. The meeting id and type come from the fragment arguments, and initView sends the
 * first page request while it sets up the list. On load-more, the next page number is computed
 * from the rows already held and the request is sent again. httpRequestData parses each reply and
 * appends it to dataList, which MyAdapter renders row by row. The index field carries the page
 * number from onLoadMore into http, and dataList is shared by the adapter and the reply handler.
 */
package com.quarebex.shanghaihospital.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.SeeSignBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseFragment;
import com.quarebex.shanghaihospital.utils.beseAdapter.CommonAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.MultiItemTypeAdapter;
import com.quarebex.shanghaihospital.utils.beseAdapter.base.ViewHolder;
import com.quarebex.shanghaihospital.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiandaoFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {

    private XRecyclerView recyclerView;
    /**
     * Page number sent as pageNum; it starts at 1, so the first request asks for page 1.
     */
    private int index = 1;
    private Map<String, Object> signMap;
    private List<SeeSignBean> list;
    /**
     * The same list instance is given to MyAdapter, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<SeeSignBean> dataList;
    private MyAdapter myAdapter;
    private String meetId;
    private String type;

    public QiandaoFragment() {
    }

    /**
     * type and meetId are also saved to arguments, so a fragment recreated through the empty
     * constructor reads them back in onCreate.
     */
    public QiandaoFragment(String type, String meetId) {
        this.type = type;
        this.meetId = meetId;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("meetId", meetId);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values back from the arguments set by the two-argument constructor, so type
        // and meetId survive the fragment being recreated.
        type = getArguments().getString("type");
        meetId = getArguments().getString("meetId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qiandao, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The type string is passed on as signType; only "0", "1" and "2" start the first page
        // request here.
        if (type.equals("0")) {
            http(meetId, "0");
        } else if (type.equals("1")) {
            http(meetId, "1");
        } else if (type.equals("2")) {
            http(meetId, "2");
        }

        recyclerView = (XRecyclerView) view.findViewById(R.id.qiandao_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setLoadingMoreProgressStyle(22);
        myAdapter = new MyAdapter(getContext(),R.layout.qaindao_item,dataList);
        recyclerView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        myAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Ends the pull-to-refresh animation after 3000 ms; it sends no request and leaves
                // dataList as it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore() {
                // next page number, derived from the items already loaded (10 per page)
                index = (dataList.size() + 10 - 1) / 10 + 1;
                // index is at least 1, so this only skips the request when dataList is empty. For
                // example, 0 rows give (0+9)/10+1 = 1 and nothing is sent, 20 rows give 29/10+1 =
                // 3, and 25 rows give 34/10+1 = 4.
                if (index > 1) {
                    http(meetId, type);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.loadMoreComplete();
                    }
                }, 2000);
            }
        });
    }

    private void http(String meetId, String type) {
        // The map is created once and reused, and every call overwrites all five keys, so no value
        // from an earlier request is left behind.
        if (signMap == null) {
            signMap = new HashMap<>();
        }
        signMap.put("userId", BaseRequesUrL.uesrId);
        signMap.put("meetingInfoId", meetId);
        signMap.put("signType", type);
        // This must stay equal to the 10 used in onLoadMore's page formula, or the computed page
        // numbers would skip or repeat records.
        signMap.put("pageCount", "10");
        signMap.put("pageNum", "" + index);
        okHttp(getActivity(), "http://203.0.113.10:8080/meeting/meeting/service/api/searchreleasedmeetingsign", HttpTagUtil.SeeMeetSign, signMap);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (!isHttp) {
            Toast.makeText(getActivity(), mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.SeeMeetSign:
                    // The reply is a JSON array of SeeSignBean. It is appended rather than swapped
                    // in, so the pages add up and dataList.size() keeps matching the rows fetched
                    // for the next page number.
                    if (data != null) {
                        list = new Gson().fromJson(data, new TypeToken<List<SeeSignBean>>() {
                        }.getType());
                        dataList.addAll(list);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    /**
     * Binds each SeeSignBean to one row of the qaindao_item layout, showing the user name, the
     * sign time and a signed or unsigned label.
     */
    public class MyAdapter extends CommonAdapter<SeeSignBean> {
        public MyAdapter(Context context, int layoutId, List<SeeSignBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SeeSignBean seeSignBean, int position) {
            TextView time = (TextView) holder.getView(R.id.time_text);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView qaindao = (TextView) holder.getView(R.id.yiqian_text);

            tvName.setText(seeSignBean.getUserName());
            time.setText(seeSignBean.getSignTime());

            // An empty or null status counts as not signed, so a recycled row never keeps the
            // text, color and visibility of the row it showed before.
            String status = TextUtils.isEmpty(seeSignBean.getStatus()) ? "0" : seeSignBean.getStatus();
            if (!TextUtils.isEmpty(status)) {
                // Status "1" shows the time with a grey signed label. Any other value hides the
                // time with a red unsigned label.
                if (status.equals("1")) {
                    time.setVisibility(View.VISIBLE);
                    qaindao.setText("已签到");
                    qaindao.setTextColor(Color.parseColor("#999999"));
                } else {
                    // INVISIBLE rather than GONE keeps the time field's space in the layout, so
                    // the name and label stay in the same place on signed and unsigned rows.
                    time.setVisibility(View.INVISIBLE);
                    qaindao.setText("未签到");
                    qaindao.setTextColor(Color.parseColor("#ff4949"));
                }
            }
        }
    }
}
