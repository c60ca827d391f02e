/*
 * Hosts the feed tab: once its view exists it places a new FeedFragment into the containerFeed
 * slot through the child fragment manager, and when the tab is tapped again it asks that child to
 * reset its scroll. Both steps go through the same child fragment manager, so the reselect path
 * depends on the add in onViewCreated having run first.
 */
package com.teldedor.zagapps.fragments.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.FeedFragment;
import com.teldedor.zagapps.views.SaveView;

public class FeedContainerFragment extends Fragment implements SaveView {

    private FeedFragment feedFragment;

    public static FeedContainerFragment newInstance() {
        return new FeedContainerFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_container_feed,
                container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedFragment = FeedFragment.newInstance();
        // This runs on every view creation, and replace swaps out whatever sits in containerFeed,
        // so a recreated view gets one fresh FeedFragment rather than a second one stacked in the
        // same slot.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFeed, feedFragment)
                .commit();
    }

    @Override
    public void onTabReselected() {
        if (isAdded()) {
            FeedFragment feedFragment = ((FeedFragment) getChildFragmentManager().getFragments().get(0));
            if (feedFragment.isAdded()) {
                feedFragment.resetScroll();
            }
        }
    }

    /**
     * Nothing to do when the tab is selected, since the feed is added in onViewCreated.
     */
    @Override
    public void onTabSelected() {

    }
}
