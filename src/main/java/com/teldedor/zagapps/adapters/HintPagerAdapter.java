/*
 * Builds the hint pages for a pager from a tab number, once, in the constructor. Only tab 0 has
 * hints: five image pages, the last created with an extra true argument. Any other tab leaves the
 * list empty, so the pager shows no pages. Building tab 0's set also calls
 * AppPreferences.markFeedSeen.
 */
package com.teldedor.zagapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.HintFragment;
import com.teldedor.zagapps.util.AppPreferences;

import java.util.ArrayList;

public class HintPagerAdapter extends FragmentStatePagerAdapter {

    public HintPagerAdapter(FragmentManager fm, int tab) {
        super(fm);
        // The hints field is declared below but its initializer runs before this constructor body,
        // so the list already exists when hints are added.
        addHintFragments(tab);
    }

    private ArrayList<Fragment> hints = new ArrayList<>();

    @Override
    public int getCount() {
        return hints.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the fragment built in the constructor rather than creating one, so every
        // position has exactly one instance.
        return hints.get(position);
    }

    private void addHintFragments(int tab) {
        switch (tab){
            case 0:
                hints.add(HintFragment.newInstance(R.drawable.hint_1));
                hints.add(HintFragment.newInstance(R.drawable.hint_2));
                hints.add(HintFragment.newInstance(R.drawable.hint_3));
                hints.add(HintFragment.newInstance(R.drawable.hint_4));
                hints.add(HintFragment.newInstance(R.drawable.hint_5, true));

                // This is called when the adapter is built, not when the pages are shown.
                AppPreferences.markFeedSeen();
                break;
        }
    }
}
