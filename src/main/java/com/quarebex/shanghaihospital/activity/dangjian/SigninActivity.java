/*
 * Shows sign-in status for one meeting as three pages, each a QiandaoFragment given a status code
 * and the meeting id from the launching intent. The titles list supplies both the number of tabs
 * and their labels for a MagicIndicator navigator. ViewPagerHelper ties that indicator to the
 * ViewPager, and tapping a tab selects the page at the same index. The back button is the only
 * click handled.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.adapter.HomeFragmentAdapter;
import com.quarebex.shanghaihospital.fragment.QiandaoFragment;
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

/**
 * 签到状况
 */

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout zhulyaout;
    private List<String> titles;
    private CoordinatorLayout information_content;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
/**
 * Read from the "meetid" extra. getStringExtra returns null when the intent has no such extra, and
 * the value is passed to every fragment unchanged.
 */
private String meetid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        meetid = getIntent().getStringExtra("meetid");
        findViewById(R.id.back_layout).setOnClickListener(this);
        zhulyaout= (LinearLayout) findViewById(R.id.activity_signin);
        TextView titleView= (TextView) findViewById(R.id.tv_title);
        titleView.setText("签到情况");

        // setPadding takes pixels, so the bottom padding is MyApplication.virtKeyHeight pixels.
        zhulyaout.setPadding(0,0,0, MyApplication.virtKeyHeight);
        viewPager = (ViewPager)findViewById(R.id.qiandao_viewpager);

        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已签到");
        titles.add("未签到");
        // The fragment order must match titles, because tab i calls setCurrentItem(i). The first
        // tab, "全部", opens the fragment built with "2", the second opens "1" and the third opens
        // "0".
        fragmentList = new ArrayList<>();
        fragmentList.add(new QiandaoFragment("2",meetid));
        fragmentList.add(new QiandaoFragment("1",meetid));
        fragmentList.add(new QiandaoFragment("0",meetid));

        //为ViewPager设置adapter
        HomeFragmentAdapter mFragmentAdapteradapter = new HomeFragmentAdapter(getSupportFragmentManager(),fragmentList,titles);
        viewPager.setAdapter(mFragmentAdapteradapter);
        initMagicIndicator2();
    }

    private void initMagicIndicator2() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.qiandao_indicator3);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode is set together with a title weight of 1 for every index, so all three tabs
        // get equal weight.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns zero tabs. In initView, titles is filled before this
                // adapter is created, so it normally returns 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is gray when idle and turns the same orange as the indicator line
                // when selected. Its click handler captures index, so it always jumps to its own
                // page.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // dip2px converts the 2dp line height to pixels for this context's screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#F76E4C"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding is done after setNavigator, so the bound indicator already has its tabs when
        // page changes arrive.
        ViewPagerHelper.bind(magicIndicator, viewPager);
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
}
