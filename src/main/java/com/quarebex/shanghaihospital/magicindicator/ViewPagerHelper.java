/*
 * Bridges a ViewPager to a MagicIndicator by forwarding each page-change callback unchanged.
 */
package com.quarebex.shanghaihospital.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 把 MagicIndicator 绑定到 ViewPager：翻页回调转给指示器，并同步当前页。
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Pushes the pager's current item at bind time, so the indicator shows the right selection
        // before any page change occurs.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
