/*
 * Pager adapter over a fixed list of fragments, where page i shows fragments.get(i); titles come
 * from the story presenter's tag list, matched to pages by index, and stay null until a presenter
 * is set.
 */
package com.telreno.snail.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.StoryAtPresenter;

import java.util.List;

/**
 * Pages of fragments; with a story presenter the page titles are its tags' names.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    /**
     * Set after construction through setPrecentor; while null, every page title is null.
     */
    private StoryAtPresenter presenter;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Can be called at any time, since getPageTitle reads the presenter's tag list on every call
     * rather than copying it.
     */
    public void setPrecentor(StoryAtPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives no title when there is no presenter, no tag list yet, or fewer tags than pages;
        // with 3 tags and 4 pages, page 3 has no title.
        if (presenter == null || presenter.getmTagList() == null || position >= presenter.getmTagList().size()) {
            return null;
        }
        return presenter.getmTagList().get(position).getTag_desc();
    }
}
