/*
 * Pager adapter over a fixed list of fragments, where the page count is the list's size and page i
 * is fragments.get(i).
 */
package com.telreno.snail.ui.fragment.detailstory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The story page's two pages: its recordings and its text.
 */
public class DetailViewPagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list's order decides the order of the pages; this adapter never changes the list.
     */
    private final List<Fragment> fragments;

    public DetailViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The position must be within the list, or get throws.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
