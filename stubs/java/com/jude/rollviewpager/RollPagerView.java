/*
 * Stand-in for RollViewPager's RollPagerView (com.jude.rollviewpager), which no registry serves:
 * a ViewPager that turns to the next page every play delay and reports taps on a page. Only the
 * members the app calls.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {

    private final ViewPager pager;
    private int delay = 3000;
    private OnItemClickListener itemClickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(android.R.id.list);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        removeCallbacks(turn);
        postDelayed(turn, delay);
    }

    /** The page-turn animation's length; this stand-in turns pages with the ViewPager's own. */
    public void setAnimationDurtion(int duration) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }
}
