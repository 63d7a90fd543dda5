/*
 * Supplies the two pages of the main ViewPager: position 0 is the store search fragment and
 * position 1 is the memo fragment. Each fragment is created on first request and then reused. The
 * page count is whatever the caller passes in, which MainActivity takes from its tab count.
 */
package com.project.jjan.maskalarm.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.project.jjan.maskalarm.fragment.MemoFragment;
import com.project.jjan.maskalarm.fragment.SearchFragment;

/**
 * getItem keeps and returns the same instances, so MainActivity can fetch a page through getItem
 * to call its refresh methods.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private int count;

    private SearchFragment searchFragment;
    private MemoFragment memoFragment;

    public MainPagerAdapter(FragmentManager fm, int behavior, int count) {
        super(fm, behavior);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                return searchFragment;
            case 1:
                if(memoFragment == null) {
                    memoFragment = new MemoFragment();
                }
                return memoFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
