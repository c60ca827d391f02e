/*
 * Supplies the three pages of a user's profile pager: the user's hums, votes and mentions, in that
 * order. The constructor builds all three fragments up front, sets the same ReloadView as each
 * one's top-reached listener and hands each the user through its arguments. getItem and getCount
 * only read that list, so the pager gets back the same instances. refreshFragments depends on the
 * fixed order to reset pagination on every page.
 */
package com.teldedor.zagapps.adapters.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teldedor.zagapps.fragments.profile.UserHummedFragment;
import com.teldedor.zagapps.fragments.profile.UserHumsFragment;
import com.teldedor.zagapps.fragments.profile.UserMentionsFragment;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.views.ReloadView;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public UserProfilePagerAdapter(FragmentManager fm, User user, ReloadView reloadView) {
        super(fm);

        this.fragments = new ArrayList<>();
        UserHumsFragment userHumsFragment = UserHumsFragment.newInstance();
        userHumsFragment.setTopReachedListener(reloadView);

        UserHummedFragment userHummedFragment = UserHummedFragment.newInstance();
        userHummedFragment.setTopReachedListener(reloadView);

        UserMentionsFragment userMentionsFragment = UserMentionsFragment.newInstance();
        userMentionsFragment.setTopReachedListener(reloadView);

        // A single Bundle instance is shared by all three fragments, so each one reads the same
        // user under "user_key".
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_key", user);

        userHummedFragment.setArguments(bundle);
        userHumsFragment.setArguments(bundle);
        userMentionsFragment.setArguments(bundle);

        // The order of the adds fixes the page positions and must match getPageTitle and the casts
        // in refreshFragments: 0 is hums, 1 is votes, 2 is mentions.
        fragments.add(userHumsFragment);
        fragments.add(userHummedFragment);
        fragments.add(userMentionsFragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position outside 0 to 2 falls through the switch and gets an empty title.
        String title = "";
        switch (position){
            case 0:
                title = "Hums";
                break;
            case 1:
                title = "Votes";
                break;
            case 2:
                title = "Mentions";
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

    /**
     * Each cast holds only while the constructor keeps its order; moving a fragment to another
     * index would make the matching cast throw ClassCastException.
     */
    public void refreshFragments() {
        ((UserHumsFragment) getItem(0)).resetPagination();
        ((UserHummedFragment) getItem(1)).resetPagination();
        ((UserMentionsFragment) getItem(2)).resetPagination();
    }

}
