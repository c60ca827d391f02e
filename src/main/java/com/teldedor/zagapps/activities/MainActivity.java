/*
 * Runs the main screen. Without an authenticated Parse user it opens the login screen and skips
 * setup. Otherwise it binds a five-page ViewPager to a TabLayout of custom tab views and keeps a
 * stack of visited pages so that Back walks back through them. The dot on the activity tab is set
 * from three sources: the installation badge fetched at start, CountHolder events from EventBus,
 * and clearing when that tab is opened. Launch extras holding a "type" key are turned into a
 * notification target and opened.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.MainPagerAdapter;
import com.teldedor.zagapps.customViews.TabItemView;
import com.teldedor.zagapps.wrappers.CountHolder;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.presenters.PresencePresenter;
import com.teldedor.zagapps.receivers.FirebaseNotificationReceiver;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppPreferences;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.LoadingView;
import com.teldedor.zagapps.views.SaveView;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Stack;

/**
 * Main screen with five tabs over a ViewPager. The tab order is fixed: 0 home, 1 search, 2 new
 * question, 3 activity, 4 profile. The click listener, openSearch and setupTabs all address pages
 * by these indexes.
 */
public class MainActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements LoadingView {

    public static String pushType = "push_type";

    private FirebaseAnalytics analytics;

    @BindView(R.id.mainActivityViewPager)
    ViewPager mainActivityViewPager;

    @BindView(R.id.tab)
    TabLayout mTabLayout;

    MainPagerAdapter pagerAdapter;
    TabItemView notificationTab;

    /**
     * Visited page indexes, oldest at the bottom. The listener below never pushes a duplicate, and
     * when the stack is non-empty its bottom entry is always 0. The stack is empty at start and
     * again after returning to page 0, so Back there falls through to the default behaviour.
     */
    private Stack<Integer> pageHistory = new Stack<>();

    /**
     * Maps a tab view's tag to a pager page. Page 2 opens a separate screen instead.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in setupTabs. A tab view without a tag would throw
            // here when the value is unboxed.
            int index = (int) v.getTag();
            // Page 2 is never shown in the pager. Every other page's fragment must implement
            // SaveView, or this cast throws ClassCastException. Tapping the tab already showing
            // also calls onTabReselected.
            if (index != 2) {
                SaveView saveView = (SaveView) pagerAdapter.getItem(index);
                saveView.onTabSelected();
                if (index == mainActivityViewPager.getCurrentItem()) {
                    saveView.onTabReselected();
                }
            }
            if (index == 2) {
                // The pager stays on its current page. The new screen opens with no transition
                // animation.
                startActivity(new Intent(MainActivity.this, NewQuestionActivity.class));
                overridePendingTransition(0, 0);
            } else {
                // false jumps to the page without a scroll animation. onPageSelected still fires
                // if the page changes.
                mainActivityViewPager.setCurrentItem(index, false);
                // Opening the activity tab removes its share from the global badge. For example,
                // badge 5 with notificationBadge 3 becomes badge 2 and notificationBadge 0. The
                // result is saved asynchronously and the dot is hidden at once.
                if (index == 3) {
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    int globalBadge = installation.getInt("badge");
                    int notificationBadge = installation.getInt("notificationBadge");
                    installation.put("badge", (globalBadge - notificationBadge));
                    installation.put("notificationBadge", 0);
                    installation.saveInBackground();
                    setNotificationDot(false);
                }
            }
        }
    };

    @Override
    public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
        return new PresencePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this is false the rest of onCreate is skipped, so no content view, pager or tabs
        // are set up.
        if (!isLoggedIn()) {
            // NEW_TASK with CLEAR_TASK removes this activity's task, so Back from login cannot
            // return here.
            openActivity(LoginActivity.class);
        } else {
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);

            // Preferences are initialised before hasSeenFeed reads them on the next line.
            AppPreferences.initPrefs(this);

            // The hint is started only for an unverified user who has not seen the feed.
            if (!ExtendedParseUser.getCurrentUser().isVerified() && !AppPreferences.hasSeenFeed())
                HintActivity.startDelayed(this, 2500, 0);

            analytics = FirebaseAnalytics.getInstance(this);
            analytics.setUserId(ExtendedParseUser.getCurrentUser().getObjectId());
            AppUtils.setScreenName(this, analytics, AnalyticsNames.screenMain);
            AppUtils.setLastSeenProperty(analytics);

            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            mainActivityViewPager.setAdapter(pagerAdapter);
            mainActivityViewPager.setOffscreenPageLimit(4); //keeps all destination page views alive
            mainActivityViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The pager starts on page 0 without firing this callback, so page 0 is seeded
                    // as the base of the history.
                    if (pageHistory.empty())
                        pageHistory.push(0);

                    //check if navigating to previously seen page
                    if (pageHistory.contains(position)) {
                        //returning to the first page resets the history, otherwise the page moves to the top
                        if (pageHistory.lastIndexOf(position) == 0) {
                            pageHistory.clear();
                        } else {
                            int pos = pageHistory.indexOf(position);
                            // The int argument selects Stack.remove(int), which removes by index
                            // rather than by value. Because entries are unique, indexOf finds the
                            // only copy.
                            pageHistory.remove(pos);
                            pageHistory.push(position);
                        }
                    } else {
                        pageHistory.push(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Runs after the adapter is attached, because setupWithViewPager builds the tabs from
            // the adapter's pages. Before that, getTabAt would find nothing.
            setupTabs();
            // Matched by the unregister call in onDestroy. While registered, onEvent receives
            // CountHolder posts.
            EventBus.getDefault().register(this);

            // Shows the dot when the fetched global "badge" is non-zero. On a fetch error the dot
            // is left as it is.
            ParseInstallation.getCurrentInstallation().fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e == null) {
                        int badgeCount = parseObject.getInt("badge");
                        setNotificationDot(badgeCount != 0);
                    }
                }
            });

            ((PresencePresenter) presenter).updatePresence(getIntent());

            // A "type" extra marks a launch that should go on to a notification target.
            if (getIntent().getExtras() != null && getIntent().getExtras().get("type") != null) {
                openPushIntent();
            }

        }
    }

    /**
     * Builds the target from the "type" extra (default "") and the "id" extra. When the app state
     * is not 1 and the target is not MainActivity, it opens a fresh task with a MainActivity
     * beneath the target, so Back from the target lands on this screen. Otherwise it starts the
     * target on top of the current task.
     */
    private void openPushIntent() {
        Intent pushIntent = FirebaseNotificationReceiver.buildIntent(this, getIntent().getExtras().getString("type", ""), getIntent().getExtras().getString("id"));
        if (HumApplication.getState() != 1 && !pushIntent.getComponent().getClassName().equals(MainActivity.class.getCanonicalName())) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            Intent parentIntent = new Intent(this, MainActivity.class);
            stackBuilder.addNextIntent(parentIntent);
            stackBuilder.addNextIntent(pushIntent);
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stackBuilder.startActivities();
            overridePendingTransition(0, 0);
        } else {
            startActivity(pushIntent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void openSearch() {
        // Unlike a tab click, this scrolls with animation and never calls onTabReselected.
        mainActivityViewPager.setCurrentItem(1); // route to search screen
        SaveView saveView = (SaveView) pagerAdapter.getItem(1);
        saveView.onTabSelected();
    }

    /**
     * Each TabItemView gets its page index as its tag, and tabClickListener reads that tag. Each
     * tab is set up only if the TabLayout has a tab at that index.
     */
    private void setupTabs() {
        mTabLayout.setupWithViewPager(mainActivityViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        TabLayout.Tab home = mTabLayout.getTabAt(0);
        if (home != null) {
            TabItemView homeTab = new TabItemView(this, R.drawable.ic_home, "HOME");
            // Home starts selected because the pager opens on page 0.
            homeTab.setSelected(true);

            homeTab.setTag(0);
            homeTab.setOnClickListener(tabClickListener);
            home.setCustomView(homeTab);
        }

        TabLayout.Tab search = mTabLayout.getTabAt(1);
        if (search != null) {
            TabItemView searchTab = new TabItemView(this, R.drawable.ic_search_navigation_bar, "SEARCH");
            searchTab.setTag(1);
            searchTab.setOnClickListener(tabClickListener);
            search.setCustomView(searchTab);
        }

        TabLayout.Tab newHum = mTabLayout.getTabAt(2);
        if (newHum != null) {
            TabItemView newHumTab = new TabItemView(this, R.drawable.ic_add_main, "HUM");
            newHumTab.setTag(2);
            newHumTab.setOnClickListener(tabClickListener);
            // The new-question tab is explicitly unselected because its page is never shown.
            newHumTab.dispatchSetSelected(false);
            newHum.setCustomView(newHumTab);
        }

        TabLayout.Tab notification = mTabLayout.getTabAt(3);
        if (notification != null) {
            // Kept in a field so that setNotificationDot can reach it later.
            notificationTab = new TabItemView(this, R.drawable.ic_notifications, "ACTIVITY");
            notificationTab.setTag(3);
            notificationTab.setOnClickListener(tabClickListener);
            notification.setCustomView(notificationTab);
        }

        TabLayout.Tab profile = mTabLayout.getTabAt(4);
        if (profile != null) {
            TabItemView profileTab = new TabItemView(this, R.drawable.ic_person, "ME");
            profileTab.setTag(4);
            profileTab.setOnClickListener(tabClickListener);
            profile.setCustomView(profileTab);
        }
    }

    /**
     * Does nothing while notificationTab is null, that is, before setupTabs or when there is no
     * tab at index 3.
     */
    public void setNotificationDot(boolean isVisible) {
        if (notificationTab != null)
            notificationTab.setNotificationDotVisibility(isVisible);
    }

    @Subscribe
    public void onEvent(CountHolder countHolder) {
        // Any non-zero value shows the dot, including a negative one. Only 0 hides it.
        boolean showNotificationDot = countHolder.value != 0;
        setNotificationDot(showNotificationDot);
    }

    /**
     * Showing is delayed by 100 ms, while hiding is immediate. A hide issued within 100 ms of a
     * show is overridden when the queued show runs.
     */
    public void setTabLayoutVisible(boolean show) {
        if (show) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a current user exists, is authenticated, and fetchIfNeeded completes
     * without a ParseException. That fetch runs synchronously on the calling thread, so a failed
     * fetch sends the user to login.
     */
    private boolean isLoggedIn() {
        boolean hasVerifiedLogin = false;

        try {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null && currentUser.isAuthenticated()) {
                currentUser.fetchIfNeeded();
                hasVerifiedLogin = true;
            }
        } catch (ParseException parseEx) {
            parseEx.printStackTrace();
        }

        return hasVerifiedLogin;
    }

    private void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The application is marked active on every start but marked inactive only in onDestroy,
        // not in onStop.
        HumApplication.setStateActive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HumApplication.setStateInactive();
    }

    @Override
    public void onBackPressed() {
        // Drops the current page and shows the one beneath it. For example, visiting 0, 3, 1 and
        // then 3 again leaves [0,1,3]. Back pops to [0,1] and shows 1, and the selection handler
        // leaves that order unchanged. A second Back shows 0, and the handler clears the history.
        if (pageHistory.size() > 1) {
            pageHistory.pop();
            mainActivityViewPager.setCurrentItem(pageHistory.lastElement(), false);
        } else {
            super.onBackPressed();
        }
    }
}
