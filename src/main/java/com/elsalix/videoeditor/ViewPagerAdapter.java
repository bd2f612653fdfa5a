/*
 * Pager adapter for three tabs: positions 0, 1 and 2 map to new video, audio and photo tab
 * fragments, titles come from the caller's array, and the tab count is whatever the constructor
 * was given.
 */
package com.elsalix.videoeditor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private String[] Titles;
    private int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, String titles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = titles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TabVideo();
            case 1:
                return new TabAudio();
            case 2:
                return new TabPhoto();
            default:
                // Positions beyond 2 have no fragment.
                return null;
        }
    }

    @Override
    public String getPageTitle(int position) {

        // Indexes the titles directly, so the array needs at least as many entries as the tab
        // count.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
