/*
 * Holds the two notification tabs, user activity at position 0 and notifications at position 1.
 * Both fragments are created once in the constructor and kept in a list. getPageTitle gives titles
 * by the same positions, so the list order and the switch must stay matched.
 */
package com.teldedor.zagapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teldedor.zagapps.fragments.ActivityUserFragment;
import com.teldedor.zagapps.fragments.NotificationsFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public NotificationsPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(ActivityUserFragment.newInstance());
        fragments.add(NotificationsFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Position 0 is the activity fragment and 1 the notifications fragment, as added in the
        // constructor. Any other position gets "Hum".
        switch (position) {
            case 0:
                title = "Activity";
                break;
            case 1:
                title = "Notifications";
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
