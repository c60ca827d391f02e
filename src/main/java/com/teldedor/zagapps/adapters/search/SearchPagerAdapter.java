/*
 * Supplies the three pages of the search pager: hums, people and topics, in that order. The
 * constructor builds each fragment once and getItem returns those instances by position, so
 * getCount is always three.
 */
package com.teldedor.zagapps.adapters.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teldedor.zagapps.fragments.search.SearchHumsFragment;
import com.teldedor.zagapps.fragments.search.SearchPeopleFragment;
import com.teldedor.zagapps.fragments.search.SearchTagsFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        // The order of the adds fixes the page positions, and getPageTitle assumes it: 0 hums, 1
        // people, 2 topics.
        fragments.add(SearchHumsFragment.newInstance());
        fragments.add(SearchPeopleFragment.newInstance());
        fragments.add(SearchTagsFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions outside 0 to 2 keep this "Hum" default.
        String title = "Hum";
        switch (position){
            case 0:
                title = "Hums";
                break;
            case 1:
                title = "People";
                break;
            case 2:
                title = "Topics";
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
