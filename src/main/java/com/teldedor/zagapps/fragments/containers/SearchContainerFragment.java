package com.teldedor.zagapps.fragments.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.search.SearchFragment;
import com.teldedor.zagapps.views.SaveView;

/**
 * Container that adds a SearchFragment once its tab is selected, putting off the add until the
 * view exists.
 */
public class SearchContainerFragment extends Fragment implements SaveView {

    private SearchFragment searchFragment;
    /**
     * Set when the tab is selected before the view is created; onViewCreated then replays
     * onTabSelected.
     */
    private volatile boolean pendingLoad = false;
    /**
     * 0 until the SearchFragment has been added, then 1; guards against adding it twice.
     */
    private volatile int loaded = 0;

    public static SearchContainerFragment newInstance() {
        return new SearchContainerFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_container_search,
                container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pendingLoad) {
            onTabSelected();
        }
    }

    @Override
    public void onTabReselected() {
        // searchFragment stays null until the tab is first selected, so taps before then are
        // ignored.
        if (getActivity() != null && searchFragment != null && isAdded() && searchFragment.isAdded()) {
            searchFragment.refreshCurrentTab();
        }
    }

    @Override
    public void onTabSelected() {
        if (loaded == 0) {
            // Without a view, R.id.containerSearch cannot take the child, so the add waits for
            // onViewCreated.
            if (getView() != null) {
                searchFragment = SearchFragment.newInstance();
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.containerSearch, searchFragment)
                        .commit();
                loaded = 1;
                pendingLoad = false;
            } else {
                pendingLoad = true;
            }
        }
    }

}
