/*
 * Builds the home screen as a single RecyclerView driven by a vlayout DelegateAdapter that stacks
 * up to three sections: a banner-and-search header, a block of entry tiles with indicator dots,
 * and a list of news rows. requestData posts LOAD_DATA one second later. LOAD_DATA fetches the
 * index page while nothing has been parsed yet, and starts a chain of three indicator requests.
 * httpRequestData receives every reply, parses the index page into homeBean, rebuilds the news
 * section, and issues each next request in the chain. All three adapters read the shared homeBean
 * at bind time. Pending loads are cancelled when the fragment stops or is hidden.
 */
package com.quarebex.shanghaihospital.fragmentmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.rxbus.RxBus;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.conference.ForumActivity;
import com.quarebex.shanghaihospital.activity.dangjian.DangjianArticleActivity;
import com.quarebex.shanghaihospital.activity.dangjian.InformationActivity;
import com.quarebex.shanghaihospital.activity.dangjian.PaymentOfFeeActivity;
import com.quarebex.shanghaihospital.activity.me.MySignMeetActivity;
import com.quarebex.shanghaihospital.activity.serch.SearchCentenActivity;
import com.quarebex.shanghaihospital.bean.HomeBean;
import com.quarebex.shanghaihospital.bean.HomeNewsBean;
import com.quarebex.shanghaihospital.event.CameraPermissionEvent;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseFragment;
import com.quarebex.shanghaihospital.utils.PicassoImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Parsed index-page reply, null until the first HOME_PAGER response arrives. The three
     * indicator replies write their strings into it, and the tile click handlers reset those
     * strings locally.
     */
    private HomeBean homeBean;
    /**
     * Section order matters: index 0 is the banner header, 1 the tiles, 2 the optional news
     * section that httpRequestData adds or replaces.
     */
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Parameters for the index-page request; created once in initview and refilled with the
     * current user id before each use.
     */
    private Map<String, Object> homeMap;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Created in initview, which runs from onCreateView, so it posts to the main thread's looper;
     * used only to delay and cancel LOAD_DATA.
     */
    private Handler mHandler;


    /**
     * Runs one second after requestData. It requests the index page only while homeBean is null,
     * so later visits keep the first parse. It always starts the indicator chain with the meeting
     * request; the next two requests are issued from httpRequestData.
     */
    private Runnable LOAD_DATA=new Runnable() {
        @Override
        public void run() {
            if(homeMap!=null) {
                homeMap.clear();
            }
            homeMap.put("userId", BaseRequesUrL.uesrId);

            if (homeBean == null) {
                // Only the index request shows the loading indicator; the HOME_PAGER branch of
                // httpRequestData dismisses it.
                showLoading();
                okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/indexpage", HttpTagUtil.HOME_PAGER, homeMap);
            }
            Map<String, Object> huidainMap = new ArrayMap<>();
            huidainMap.put("userId", BaseRequesUrL.uesrId);
            okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/meetingredpoint", HttpTagUtil.MEETIN_MESSAGE, huidainMap);

        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.home_fragment, null);
        initview(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden with hide() skips this; onHiddenChanged schedules the load when it is
        // shown again.
        if (isVisible())
            requestData();
    }

    private void initview(View view) {
        mHandler = new Handler();
        recyclerView = (RecyclerView) view.findViewById(R.id.home_recyclerview);
        //设置数据缓存
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0; none of the three adapters here override
        // getItemViewType, so their views have that type.
        viewPool.setMaxRecycledViews(0, 20);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // These two sections are only built here; delegateAdapter receives them in the HOME_PAGER
        // branch of httpRequestData, so the list stays empty until the first index reply.
        adapters = new LinkedList<>();
        adapters.add(new LunboAdapter(getContext(), new LinearLayoutHelper(), 1));
        adapters.add(new DangjianAdapter(getContext(), new LinearLayoutHelper(), 1));
        // The map belongs to the fragment, so it survives a view being recreated, and this check
        // avoids replacing it.
        if (homeMap == null) {
            homeMap = new HashMap<>();
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("aaa", "home===" + isVisible);
    }

    /**
     * Lets callers start an activity from this fragment's context.
     */
    public void goinActivity(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Schedules a load only when the fragment is both shown and resumed. Otherwise it only
        // cancels a LOAD_DATA still waiting in the handler; requests already sent still arrive in
        // httpRequestData.
        if (isVisible() && isResumed())
            requestData();
        else {
            mHandler.removeCallbacks(LOAD_DATA);
            Log.e("aaaaa", "home=222===" + hidden);
        }
        Log.e("aaaaa", "home====" + hidden);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops a load scheduled within the last second so no requests start after the fragment
        // stops.
        mHandler.removeCallbacks(LOAD_DATA);
        Log.e("aaaaa", "home====onStop");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle means the fragment is being restored, so data is requested again.
        if (savedInstanceState != null) {
            requestData();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Schedules the delayed LOAD_DATA and also sends an index request right away. If the
        // immediate reply is parsed within the second, LOAD_DATA finds homeBean set and skips its
        // own index request.
        requestData();
        homeMap.put("userId", BaseRequesUrL.uesrId);
        okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/indexpage", HttpTagUtil.HOME_PAGER, homeMap);

    }

    private void requestData() {
        // postDelayed does not merge repeated posts, so calling this twice within the delay queues
        // LOAD_DATA twice.
        mHandler.postDelayed(LOAD_DATA,1000);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        if (!isHttp) {
            Context context = getContext();
            if (context != null)
                Toast.makeText(context, mag, Toast.LENGTH_SHORT).show();
        } else {
            switch (mTag) {
                case HttpTagUtil.HOME_PAGER:
                    dismissLoading();
                    if (data != null) {
                        // Each index reply replaces homeBean with a new object, so indicator
                        // strings from earlier chain replies are kept only if the JSON carries
                        // them.
                        homeBean = new Gson().fromJson(data, HomeBean.class);
                        List<HomeNewsBean> news = homeBean.getNews();
                        if (news != null && news.size() > 0) {
                            // Replaces the news section with one sized to the new reply. For
                            // example, a first reply with 5 news items adds a section of 5 rows; a
                            // later reply with 3 removes it and adds a section of 3. A reply with
                            // no news leaves any earlier section at its old count, which the size
                            // check in HuiyiAdapter.onBindViewHolder guards against.
                            if (adapters.size() == 3) {
                                adapters.remove(2);
                            }
                            if (adapters.size() == 2) {
                                adapters.add(new HuiyiAdapter(getContext(), new LinearLayoutHelper(), news.size()));
                            }
                        }


                        // Called even when there are no news, so the banner and tile sections
                        // appear after the first index reply.
                        delegateAdapter.setAdapters(adapters);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                case HttpTagUtil.MEETIN_MESSAGE:
                    // If the index reply has not been parsed yet, this value is dropped, but the
                    // chain still continues to the next request.
                    if (data != null && homeBean != null) {
                        homeBean.setMeetingNum(data);
                    }
                    Map<String, Object> huidainMap = new ArrayMap<>();
                    huidainMap.put("userId", BaseRequesUrL.uesrId);
                    okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/partyredpoint", HttpTagUtil.DANGFEI_HONG_D, huidainMap);
                    break;
                case HttpTagUtil.DANGFEI_HONG_D:
                    if (data != null && homeBean != null) {
                        Log.e("aaaaa", "hongdan===" + data);
                        homeBean.setIsParty(data);
                    }
                    Map<String, Object> huidainMaptwo = new ArrayMap<>();
                    huidainMaptwo.put("userId", BaseRequesUrL.uesrId);
                    okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/pioneerredpoint", HttpTagUtil.PARTY_MESSAGE, huidainMaptwo);
                    break;
                case HttpTagUtil.PARTY_MESSAGE:
                    if (data != null && homeBean != null) {
                        Log.e("aaaaa", "hongdan=luntan==" + data);
                        homeBean.setIsPartyLuntan(data);
                    }

                    // The last step of the chain rebinds every section, so the tile dots pick up
                    // all three stored strings at once.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Header section with the banner and search box, created in initview with a count of 1. As an
     * inner class it reads the fragment's homeBean and calls the fragment's startActivity. The
     * LayoutHelper passed in is what vlayout uses to place this section.
     */
    class LunboAdapter extends DelegateAdapter.Adapter<DangViewHolder> {
        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private int mCount = 0;
        private Context mContext;

        public LunboAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }


        /**
         * Defaults to full width and a height of 300.
         */
        public LunboAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public DangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DangViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_head_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(DangViewHolder holder, int position) {

            holder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

            holder.banner.setImageLoader(new PicassoImageLoader());

            holder.banner.setBannerAnimation(Transformer.Default);
            //设置是否自动轮播（不设置则默认自动）
            holder.banner.isAutoPlay(true);
            //设置轮播时间
            holder.banner.setDelayTime(1500);
            //设置指示器位置（当banner模式中有指示器时）
            holder.banner.setIndicatorGravity(BannerConfig.CENTER);
            if (homeBean != null && homeBean.getBannerPaths() != null && homeBean.getBannerPaths().size() > 0) {
                //设置图片资源
                //所有设置参数方法都放在此方法之前执行
                holder.banner.setImages(homeBean.getBannerPaths());
                //banner设置方法全部调用完毕时最后调用
                holder.banner.start();
            }

        }

        @Override
        protected void onBindViewHolderWithOffset(DangViewHolder holder, int position, int offsetTotal) {
            holder.serchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), SearchCentenActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed when the section is built; the header always has the count it was constructed
            // with.
            return mCount;
        }
    }

    //党建工作
    class DangjianAdapter extends DelegateAdapter.Adapter<DangjianViewHolder> {
        /**
         * Tile section shown below the header, created in initview with a count of 1. Like the
         * header, it reads the shared homeBean when a row is bound.
         */
        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private int mCount = 0;
        private Context mContext;

        public DangjianAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }


        public DangjianAdapter(Context context, LayoutHelper layoutHelper, int count) {
            // Defaults to full width and a height of 300.
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public DangjianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DangjianViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_dangjian_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final DangjianViewHolder holder, int position) {
            if (homeBean != null) {
                String isParty = homeBean.getIsParty();
                if (!TextUtils.isEmpty(isParty) && isParty.equals("1")) {
                    holder.hongdan.setVisibility(View.VISIBLE);
                } else {
                    holder.hongdan.setVisibility(View.GONE);
                }

                String isPartyLuntan = homeBean.getIsPartyLuntan();
                if (!TextUtils.isEmpty(isPartyLuntan)) {
                    if (isPartyLuntan.equals("0")) {
                        holder.hongdan_luntan.setVisibility(View.GONE);
                    } else {
                        holder.hongdan_luntan.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.hongdan_luntan.setVisibility(View.GONE);
                }

                String num = homeBean.getMeetingNum();
                if (TextUtils.isEmpty(num)) {
                    holder.hongdan_huiyi.setVisibility(View.GONE);
                } else {
                    if (num.equals("0")) {
                        holder.hongdan_huiyi.setVisibility(View.GONE);
                    } else {
                        holder.hongdan_huiyi.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.hongdan_huiyi.setVisibility(View.GONE);
                holder.hongdan.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind. This tile and the one below open the same
            // activity and differ only in type and consulttypeId ("4" here, "5" there), both with
            // value 0.
            holder.dangjianGongzuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), InformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    bundle.putString("consulttypeId", "4");
                    bundle.putInt("value", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            holder.luntanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent forumIntent = new Intent(getActivity(), ForumActivity.class);//参加论坛
                    forumIntent.putExtra("type", "1");
                    startActivity(forumIntent);
                }
            });
            holder.shimiyanggang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), InformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "5");
                    bundle.putString("consulttypeId", "5");
                    bundle.putInt("value", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.dangfeiLatouy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), PaymentOfFeeActivity.class));
                    // Clears the dot locally and in homeBean, so a rebind before the next
                    // DANGFEI_HONG_D reply keeps it hidden; the next reply can set it again.
                    if (homeBean != null) {
                        homeBean.setIsParty("0");
                    }
                    holder.hongdan.setVisibility(View.GONE);
                }
            });
            holder.huiyiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MySignMeetActivity is opened with type "2"; writing "0" into homeBean keeps
                    // the meeting dot hidden on rebind until the next MEETIN_MESSAGE reply.
                    Intent intenttwo = new Intent(getContext(), MySignMeetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    intenttwo.putExtras(bundle);
                    startActivity(intenttwo);
                    if (homeBean != null) {
                        homeBean.setMeetingNum("0");
                    }
                    holder.hongdan_huiyi.setVisibility(View.GONE);
                }
            });
            holder.qaindaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens no screen itself; it only posts an event on the default RxBus for
                    // whatever subscribes to it.
                    RxBus.getDefault().post(new CameraPermissionEvent("xxxx", "ooooooo"));
                }
            });
        }

        @Override
        protected void onBindViewHolderWithOffset(DangjianViewHolder holder, int position, int offsetTotal) {

        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }

    //会议通知
    class HuiyiAdapter extends DelegateAdapter.Adapter<HuiyiViewHolder> {
        /**
         * News section, created only by httpRequestData when the index reply has news. It has one
         * row per item, and its count is fixed at creation.
         */
        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        private int mCount = 0;
        private Context mContext;

        public HuiyiAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }


        public HuiyiAdapter(Context context, LayoutHelper layoutHelper, int count) {
            // Defaults to full width and a height of 300.
            this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public HuiyiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HuiyiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_huiyi_item, parent, false));
        }

        @Override
        public void onBindViewHolder(HuiyiViewHolder holder, int position) {
            if (homeBean != null) {
                final List<HomeNewsBean> homeNewsBeanList = homeBean.getNews();
                if (homeNewsBeanList.size() > position) {
                    final HomeNewsBean homeNewsBean = homeNewsBeanList.get(position);
                    try {
                        holder.huiyitext.setText(homeNewsBean.getTitle());
                        // consulttypeId "1", "2" and "3" get a fixed section header with the item
                        // title as body text. Any other id uses the title as the header and the
                        // content as the body. Any exception while filling the texts is printed,
                        // and binding continues with the click listeners.
                        if (homeNewsBean.getConsulttypeId().equals("1")) {
                            holder.huiyititle.setText("党建动态");
                        } else if (homeNewsBean.getConsulttypeId().equals("2")) {
                            holder.huiyititle.setText("通知公告");
                        } else if (homeNewsBean.getConsulttypeId().equals("3")) {
                            holder.huiyititle.setText("党务公开");
                        } else {
                            holder.huiyititle.setText(homeNewsBean.getTitle());
                            holder.huiyitext.setText(homeNewsBean.getContent());
                        }

                        // String concatenation turns publishTime into text whatever its type; a
                        // null value shows as the word null.
                        holder.huiyitime.setText("" + homeNewsBean.getPublishTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), DangjianArticleActivity.class);
                            intent.putExtra("infoId", homeNewsBean.getInfoId());
                            startActivity(intent);
                        }
                    });
                    // Only the first row shows the image, loaded through Picasso with sy_img_null
                    // as the error image. For row 0 with an empty URL, the image's visibility is
                    // left as the recycled view had it.
                    if (position != 0) {
                        holder.huiyibgimg.setVisibility(View.GONE);
                    } else {
                        String url = homeNewsBean.getImgUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Picasso.with(getContext()).load(url).error(R.mipmap.sy_img_null).into(holder.huiyibgimg);
                            holder.huiyibgimg.setVisibility(View.VISIBLE);
                        }
                    }
                    // The more link opens the list with type "1" and consulttypeId "0". value is
                    // chosen from this row's consulttypeId: "3" gives 2, "2" gives 1, anything
                    // else gives 0. For example, a row with id "2" opens the list with value 1.
                    holder.huiyinoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), InformationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            if (homeNewsBean.getConsulttypeId().equals("3")) {
                                bundle.putInt("value", 2);
                            } else {
                                if (homeNewsBean.getConsulttypeId().equals("2")) {
                                    bundle.putInt("value", 1);

                                } else {
                                    bundle.putInt("value", 0);
                                }
                            }
                            bundle.putString("consulttypeId", "0");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        protected void onBindViewHolderWithOffset(HuiyiViewHolder holder, int position, int offsetTotal) {

        }

        @Override
        public int getItemCount() {
            // Equal to the news count of the reply that created this section.
            return mCount;
        }
    }


    //轮播、搜索
    static class DangViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up its views once per holder; static, so the holder keeps no reference to the
         * fragment.
         */
        Banner banner;
        LinearLayout serchLayout;

        public DangViewHolder(View itemView) {
            super(itemView);
            serchLayout = (LinearLayout) itemView.findViewById(R.id.serch_layout);
            banner = (Banner) itemView.findViewById(R.id.banner_two);

        }
    }

    //党建工作
    static class DangjianViewHolder extends RecyclerView.ViewHolder {
        /**
         * Containers of the tiles; each one receives a click listener in
         * DangjianAdapter.onBindViewHolder.
         */
        LinearLayout dangjianGongzuo, dangfeiLatouy, huiyiLayout, qaindaoLayout, shimiyanggang, luntanLayout;
        /**
         * Indicator dots. hongdan follows isParty, hongdan_huiyi follows meetingNum, and
         * hongdan_luntan follows isPartyLuntan.
         */
        ImageView hongdan, hongdan_huiyi, hongdan_luntan;

        public DangjianViewHolder(View itemView) {
            super(itemView);
            dangjianGongzuo = (LinearLayout) itemView.findViewById(R.id.dangjian_gongzuolayout);
            huiyiLayout = (LinearLayout) itemView.findViewById(R.id.huiy_tongzhi_ayout);
            qaindaoLayout = (LinearLayout) itemView.findViewById(R.id.huiyi_jiandao_layout);

            dangfeiLatouy = (LinearLayout) itemView.findViewById(R.id.dangfei_jiaona_layout);
            luntanLayout = (LinearLayout) itemView.findViewById(R.id.xianfeng_luntan_layout);
            shimiyanggang = (LinearLayout) itemView.findViewById(R.id.shimi_yangguang_layout);
            hongdan = (ImageView) itemView.findViewById(R.id.hongdian_img);
            hongdan_huiyi = (ImageView) itemView.findViewById(R.id.hongdian_img_two);
            hongdan_luntan = (ImageView) itemView.findViewById(R.id.hongdian_img_three);
        }
    }

    //会议通知
    static class HuiyiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views for one news item; the image is only shown on the first row.
         */
        public ImageView huiyibgimg;
        public TextView huiyititle, huiyitext, huiyitime;
        public LinearLayout huiyinoreLayout;

        public HuiyiViewHolder(View itemView) {
            super(itemView);
            huiyibgimg = (ImageView) itemView.findViewById(R.id.huiyi_img_text);
            huiyinoreLayout = (LinearLayout) itemView.findViewById(R.id.huiyi_more_layout);
            huiyitext = (TextView) itemView.findViewById(R.id.huiyi_cenent_text);
            huiyitime = (TextView) itemView.findViewById(R.id.huiyi_time_text);
            huiyititle = (TextView) itemView.findViewById(R.id.huiyi_text);
        }
    }

}
