/*
 * Stand-in for RollViewPager's OnItemClickListener (com.jude.rollviewpager), which no registry
 * serves.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
