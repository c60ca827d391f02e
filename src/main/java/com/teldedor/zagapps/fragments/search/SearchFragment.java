/*
 * Hosts the search screen: a ViewPager of child pages, tabs linked to it, and one search field
 * whose text goes to whichever page is showing. onViewCreated builds the pager first, because the
 * tabs, the tab listener and the text watcher all read pagerAdapter. Each page comes from
 * pagerAdapter.getItem and is cast to SaveView for tab events and to ErrorView for search, so
 * every page the adapter returns must implement both. The host activity must be a MainActivity,
 * because the keyboard listener toggles that activity's tab bar.
 */
package com.teldedor.zagapps.fragments.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.adapters.search.SearchPagerAdapter;
import com.teldedor.zagapps.customViews.KeyboardEditText;
import com.teldedor.zagapps.presenters.ContentPresenter;
import com.teldedor.zagapps.view.SimpleView;
import com.teldedor.zagapps.views.ErrorView;
import com.teldedor.zagapps.views.SaveView;

public class SearchFragment extends MvpFragment implements SimpleView {



    @BindView(R.id.searchViewPager)
    ViewPager searchViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.searchEdit)
    KeyboardEditText searchEdit;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Set in onAttach and read only by keyboardListener.
     */
    private MainActivity mainActivity;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public ContentPresenter createPresenter() {
        return new ContentPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the fragment is attached to any other activity.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager needs its adapter before setupTabLayout links tabs to it and before the
        // watcher looks up pages through pagerAdapter.
        setupViewPager();
        setupTabLayout();
        setupSearchEdit();
        setupSearchWatcher();
    }



    private void setupViewPager() {
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
        // Up to two pages on each side of the current one stay alive, so with three pages, as the
        // hint switch below expects, none is dropped while swiping.
        searchViewPager.setOffscreenPageLimit(2);
        searchViewPager.setAdapter(pagerAdapter);
    }

    private void setupTabLayout() {
        // setupWithViewPager creates one tab per adapter page and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(searchViewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Order matters. The page first runs onTabSelected, then it is shown, then it
                // gets the current search text so a tab picked mid-search searches the same query.
                int position = tab.getPosition();
                ((SaveView) pagerAdapter.getItem(position)).onTabSelected();
                searchViewPager.setCurrentItem(position);
                ((ErrorView) pagerAdapter.getItem(position)).search(searchEdit.getText().toString());
                // Positions outside 0 to 2 leave the previous hint in place.
                switch (position) {
                    case 0:
                        searchEdit.setHint("Search questions");
                        break;
                    case 1:
                        searchEdit.setHint("Search users");
                        break;
                    case 2:
                        searchEdit.setHint("Search topics");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected lands here, not in onTabSelected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The current page's onTabReselected scrolls its list back to the top.
                refreshCurrentTab();
            }
        });
    }

    private void setupSearchEdit() {
        // The field starts unfocusable, so it does not take focus when the screen first appears.
        searchEdit.setFocusable(false);
        searchEdit.setOnKeyboardListener(keyboardListener);
    }

    // Hides the main tabs while the keyboard is shown
    KeyboardEditText.KeyboardListener keyboardListener = new KeyboardEditText.KeyboardListener() {
        @Override
        public void onKeyboardStateChanged(KeyboardEditText searchEdit, boolean isShown) {
            // A shown keyboard hides the MainActivity tab bar, and a hidden keyboard brings it
            // back.
            mainActivity.setTabLayoutVisible(!isShown);
        }
    };

    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every keystroke passes the full text to the visible page's search, which starts a
            // search there.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((ErrorView) pagerAdapter.getItem(searchViewPager.getCurrentItem())).search(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Public, so code outside the tab listener can act on the page that getCurrentItem reports as
     * showing now.
     */
    public void refreshCurrentTab() {
        ((SaveView) pagerAdapter.getItem(searchViewPager.getCurrentItem())).onTabReselected();
    }

    
}
