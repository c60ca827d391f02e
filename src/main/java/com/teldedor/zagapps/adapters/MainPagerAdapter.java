/*
 * Holds the five main screens of the app in a pager: feed, search, new question, notifications and
 * profile. Each fragment is created once in the constructor and kept in a list, and getItem and
 * getCount read that list. The titles in getPageTitle are matched to the list by position, so the
 * two must be changed together.
 */
package com.teldedor.zagapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teldedor.zagapps.fragments.containers.FeedContainerFragment;
import com.teldedor.zagapps.fragments.containers.NotificationsContainerFragment;
import com.teldedor.zagapps.fragments.containers.ProfileContainerFragment;
import com.teldedor.zagapps.fragments.containers.SearchContainerFragment;
import com.teldedor.zagapps.fragments.newQuestion.NewQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order here sets the page positions: 0 feed, 1 search, 2 new question, 3 notifications, 4
     * profile.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

        // All five fragments are created up front, even for pages the pager has not reached yet.
        fragments.add(FeedContainerFragment.newInstance());
        fragments.add(SearchContainerFragment.newInstance());
        fragments.add(NewQuestionFragment.newInstance());
        fragments.add(NotificationsContainerFragment.newInstance());
        fragments.add(ProfileContainerFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // The cases must follow the order in which the constructor adds the fragments. A position
        // of 5 or more falls through to the default title "Hum".
        switch (position) {
            case 0:
                title = "Feed";
                break;
            case 1:
                title = "Search";
                break;
            case 2:
                title = "New";
                break;
            case 3:
                title = "Notification";
                break;
            case 4:
                title = "Profile";
                break;
            default:
                title = "Hum";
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
