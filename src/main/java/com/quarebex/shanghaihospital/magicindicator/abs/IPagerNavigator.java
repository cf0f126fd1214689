/*
 * Navigator contract: receives pager scroll, selection and state events, plus attach, detach and
 * data-changed notifications.
 */
package com.quarebex.shanghaihospital.magicindicator.abs;

public interface IPagerNavigator {
    // 这3个方法对应 ViewPager 的3个回调方法
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
