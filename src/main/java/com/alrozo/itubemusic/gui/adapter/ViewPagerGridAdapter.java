/*
 * Supplies the three main tabs, making a new fragment each time the pager asks for a position; the
 * tab count and titles come from TITLES.
 */
package com.alrozo.itubemusic.gui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrozo.itubemusic.activitiesfragment.MusicDetailScreen;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.myfragment.MusicOnlineFragment;
import com.alrozo.itubemusic.myfragment.VideoFragment;

/**
 * The main tabs: the song list that the search and the genres fill (at
 * ConstantConfig.INDEX_SEARCH_TAB), the music tab and the video tab.
 */
public class ViewPagerGridAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Songs", "Music", "Videos"};

    public ViewPagerGridAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Checked before position 1, so the search-tab index wins when both match; any position
        // that is neither goes to the video fragment.
        if (position == ConstantConfig.INDEX_SEARCH_TAB) {
            return new MusicDetailScreen.MusicDetailFragmentTab();
        } else if (position == 1) {
            return new MusicOnlineFragment();
        }
        return new VideoFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes TITLES directly, so a position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
