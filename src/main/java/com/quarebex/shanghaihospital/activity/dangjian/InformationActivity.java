/*
 * Hosts a tabbed category page: a ViewPager of fragments with a MagicIndicator tab strip bound to
 * it. Type "1" builds three fixed tabs locally. A non-empty, non-zero consulttypeId triggers a
 * category request, and httpRequestData rebuilds the tabs from at most the first three entries.
 * titles and fragmentList are handed to HomeFragmentAdapter once and later changed in place,
 * followed by a rebuilt indicator and notifyDataSetChanged. serchconsulttypeId follows the
 * selected tab so the search button can pass it to SearchCentenActivity together with type.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.serch.SearchCentenActivity;
import com.quarebex.shanghaihospital.adapter.HomeFragmentAdapter;
import com.quarebex.shanghaihospital.bean.ConsulttypeBean;
import com.quarebex.shanghaihospital.fragment.CishanFragment;
import com.quarebex.shanghaihospital.fragment.DangjianHd;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.magicindicator.MagicIndicator;
import com.quarebex.shanghaihospital.magicindicator.ViewPagerHelper;
import com.quarebex.shanghaihospital.magicindicator.buildins.UIUtil;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.quarebex.shanghaihospital.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯类目页面
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * The adapter holds these same list objects, so they are cleared and refilled rather than
     * replaced.
     */
    private List<String> titles;
    private HomeFragmentAdapter mFragmentAdapteradapter;
    private ArrayList<Fragment> fragmentList;
    private RecyclerView recyclerView;
    private CoordinatorLayout information_content;
    private Map<String,Object> zixunMap;
    /**
     * The default "1" is overwritten in initView by the intent extra.
     */
    private String type="1";  //1.党建动态
    private Map<String,Object> zixunTypeMap;
    /**
     * Category list from the server. For types other than "1", onPageSelected maps a page index to
     * that category's id.
     */
    private List<ConsulttypeBean> consulttypeBean;
    private String consulttypeId;
    private String serchconsulttypeId;//搜索使用
    /**
     * Initial page index from the intent extra "value", default 0. It is applied at setup and
     * again after the tabs are rebuilt.
     */
    private int itmevale=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.serch_layout).setOnClickListener(this);
        type=getIntent().getStringExtra("type");
        consulttypeId=getIntent().getStringExtra("consulttypeId");
        itmevale=getIntent().getIntExtra("value",0);
        information_content=(CoordinatorLayout)findViewById(R.id.information_content);
        information_content.setPadding(0,0,0, MyApplication.virtKeyHeight);
        viewPager=(ViewPager)findViewById(R.id.zixun_viewpager);
        magicIndicator=(MagicIndicator)findViewById(R.id.magic_indicator3);
        magicIndicator.setBackgroundColor(Color.WHITE);
        titles=new ArrayList<>();
        fragmentList=new ArrayList<>();
        // Categories are requested only for a non-empty consulttypeId other than "0".
        if (!TextUtils.isEmpty(consulttypeId) && !consulttypeId.equals("0")){
            zixunTypeMap=new ArrayMap<>();
            zixunTypeMap.put("consulttypeId",consulttypeId);
            showLoading();
            okHttp(this, "http://203.0.113.10:8080/hospital/hospital/service/api/searchnewstype",HttpTagUtil.ZIXUN_TYPE,zixunTypeMap);
        }
        // The adapter is created before either path fills the lists, which is why
        // notifyDataSetChanged follows each fill.
        mFragmentAdapteradapter=new HomeFragmentAdapter(getSupportFragmentManager(),fragmentList,titles);
        viewPager.setAdapter(mFragmentAdapteradapter);
        // Three DangjianHd pages with first argument "1", "2" and "3"; serchconsulttypeId starts
        // at "1" to match the first tab.
        if (type.equals("1")){
            serchconsulttypeId="1";
            //党建类目 分3个
            titles.add("党建动态");
            titles.add("通知公告");
            titles.add("党务公开");
            fragmentList.add(DangjianHd.newInstance("1","1"));
            fragmentList.add(DangjianHd.newInstance("2","1"));
            fragmentList.add(DangjianHd.newInstance("3","1"));
            initMagicIndicator2();
            mFragmentAdapteradapter.notifyDataSetChanged();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // For type "1" the page index maps straight to an id: 0 gives "1", 1 gives "2",
                // anything else "3". Other types use the loaded category's id at that index and
                // change nothing before the list arrives.
                if (type.equals("1")){
                    if (position==0){
                        serchconsulttypeId="1";
                    }else if (position==1){
                        serchconsulttypeId="2";
                    }else {
                        serchconsulttypeId="3";
                    }
                }else {
                    if (consulttypeBean!=null){
                        serchconsulttypeId=consulttypeBean.get(position).getConsulttypeId();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // For type "1" with value 2 this opens 党务公开. For fetched categories it is repeated after
        // the rebuild, once the pages exist.
        viewPager.setCurrentItem(itmevale);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        // Failed requests show the returned message; successful ones hide the loading indicator
        // first.
        if (!isHttp){
            showToastTwo(mag);
        }else{
            dismissLoading();
            switch (mTag){
                case HttpTagUtil.ZIXUN_TYPE:
                    // TypeToken carries the generic List type so Gson can build ConsulttypeBean
                    // items.
                    consulttypeBean= new Gson().fromJson(data,new TypeToken<List<ConsulttypeBean>>(){}.getType());
                    if (consulttypeBean!=null &&consulttypeBean.size()>0){
                        if (titles!=null){
                            titles.clear();
                            fragmentList.clear();
                        }else{
                            titles=new ArrayList<>();
                            fragmentList=new ArrayList<>();
                        }
                        // The first category's id becomes the search id, but for types "4" and "5"
                        // the loop below overrides it with the type string itself. It stays that
                        // way until a page change sets a category id.
                        serchconsulttypeId=consulttypeBean.get(0).getConsulttypeId();
                        // At most three categories become tabs; with five returned, only entries 0
                        // to 2 appear. CishanFragment pages are created only for types "4" and
                        // "5", each with its category id and the type.
                        for (int x=0;x<Math.min(3,consulttypeBean.size());x++){
                            titles.add(consulttypeBean.get(x).getType_name());
                            if (type.equals("4")){
                                serchconsulttypeId="4";
                                fragmentList.add(CishanFragment.newInstance(consulttypeBean.get(x).getConsulttypeId(),"4"));
                            }else if (type.equals("5")){
                                serchconsulttypeId="5";
                                fragmentList.add(CishanFragment.newInstance(consulttypeBean.get(x).getConsulttypeId(),"5"));
                            }
                        }
                        // The navigator is rebuilt so getCount reflects the refilled titles.
                        initMagicIndicator2();
                        mFragmentAdapteradapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(itmevale);
                    }
                    break;
            }
        }
    }

    //初始化指示器
    private void initMagicIndicator2() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode plus a title weight of 1 spreads the tabs evenly across the width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is 18 sp, gray #999999 normally and #F76E4C when selected. Tapping it
                // moves the pager to that index.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F76E4C"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline indicator matches the title's content width, is 2 dp high, and
                // accelerates at the start of a move and decelerates at the end.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setColors(Color.parseColor("#F76E4C"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the tab strip to the pager so swipes and tab selection stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.serch_layout:
                Intent intent=new Intent(this, SearchCentenActivity.class);
                intent.putExtra("type",type);
                // Search receives the current type and the id tracked for the selected tab.
                intent.putExtra("consulttypeId",serchconsulttypeId);
                startActivity(intent);
                break;
        }
    }
}
