package com.quarebex.shanghaihospital.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments with a title per page. Both lists are kept by
 * reference: the caller may clear and refill them and then call notifyDataSetChanged.
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private List<String> titles;

    public HomeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    /**
     * Called only when the manager holds no fragment for the id from getItemId.
     */
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * Each fragment instance gets its own id, so fragments put into the list after a refill are
     * shown instead of the ones created earlier for the same position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list gets POSITION_NONE and is removed; one still present
        // moves to its new index.
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than fragments; a page without a title gets null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
