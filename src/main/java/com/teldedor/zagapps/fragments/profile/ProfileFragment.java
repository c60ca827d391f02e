/*
 * Shows a user's profile as an MVP view, with createPresenter supplying the presenter and the
 * UserDetailView callbacks filling the title, header, own-profile controls and loading spinner.
 * onViewCreated initializes the presenter before it builds the tab pager, because the pager
 * adapter is given the presenter's user. Tab changes, swipe-to-refresh and the collapsing app bar
 * all use one SwipeRefreshLayout, and each of them toggles whether it is enabled. Header events
 * either go to the presenter or start the follow, topics, settings and share screens.
 */
package com.teldedor.zagapps.fragments.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crash.FirebaseCrash;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.FollowActivity;
import com.teldedor.zagapps.activities.FollowTagsActivity;
import com.teldedor.zagapps.activities.settings.SettingsActivity;
import com.teldedor.zagapps.adapters.profile.UserProfilePagerAdapter;
import com.teldedor.zagapps.presenters.ProfileFragmentPresenter;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ProfileHeader;
import com.teldedor.zagapps.view.UserDetailView;
import com.teldedor.zagapps.views.ReloadView;
import com.teldedor.zagapps.views.SaveView;
import com.teldedor.zagapps.fragments.AddPictureDialogFragment;
import com.teldedor.zagapps.model.hum.User;

public class ProfileFragment extends MvpFragment implements AppBarLayout.OnOffsetChangedListener, ReloadView, ProfileHeader.ProfileHeaderCommunicator, UserDetailView {

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.backBtn)
    AppCompatImageButton backBtn;
    @BindView(R.id.titleTxt)
    HumTextView titleTxt;
    @BindView(R.id.settingsImgBtn)
    AppCompatImageView settingsImgBtn;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.profileViewPager)
    ViewPager profileViewPager;
    @BindView(R.id.profileHeader)
    ProfileHeader profileHeader;

    private UserProfilePagerAdapter pagerAdapter;
    /**
     * True only when the app bar is scrolled by its full range. onOffsetChanged keeps it current
     * and onTopReached reads it.
     */
    private boolean isAppBarCollapsed = false;

    public static ProfileFragment newInstance(){
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding fills the @BindView fields, so the views are usable from onViewCreated onward.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tracker to see which classes are crashing on the fly
        FirebaseCrash.log("ProfileFragment");

        // Start doing work
        ((ProfileFragmentPresenter) presenter).initialize(getActivity(), getArguments());

        // Runs after initialize, because setupViewPager passes the presenter's getUser() to the
        // adapter.
        setupViewPager();
        setupSwipeToRefresh();

        // The header gets this fragment as its communicator, so header events come back to the
        // ProfileHeaderCommunicator overrides below.
        profileHeader.setActivity(getActivity());
        profileHeader.setProfileHeaderCommunicator(this);

    }

    private void setupViewPager(){
        pagerAdapter = new UserProfilePagerAdapter(getChildFragmentManager(), ((ProfileFragmentPresenter) presenter).getUser(),
                this);

        // Keeps up to two pages on each side of the current one alive, so moving between tabs does
        // not recreate their fragments.
        profileViewPager.setOffscreenPageLimit(2);


        profileViewPager.setAdapter(pagerAdapter);
        // Links tabs to pages, so selecting a tab and swiping the pager stay in step.
        tabLayout.setupWithViewPager(profileViewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Every page the adapter returns must implement SaveView, or this cast throws.
        // UserHummedFragment loads its data only on its first onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page is told first, so a page that loads lazily can start before it becomes
                // current.
                int pos = tab.getPosition();
                ((SaveView) pagerAdapter.getItem(pos)).onTabSelected();
                profileViewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        profileViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index 1 turns pull-to-refresh off and any other page turns it back on.
                // Later app bar offsets can change it again through onOffsetChanged.
                if(position == 1){
                    swipeToRefresh.setEnabled(false);
                } else {
                    swipeToRefresh.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupSwipeToRefresh(){
        // A pull reloads the presenter's data and then asks the adapter to refresh its page
        // fragments.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ProfileFragmentPresenter) presenter).reload();

                pagerAdapter.refreshFragments();
            }
        });
    }


    @OnClick(R.id.settingsImgBtn)
    public void settingsImgBtnOnClick() {
        Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(settingsIntent);
    }

    @OnClick(R.id.backBtn)
    public void backImgBtnOnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public ProfileFragmentPresenter createPresenter() {
        return new ProfileFragmentPresenter();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Any
        // scroll of the bar disables it.
        if(verticalOffset == 0){
            swipeToRefresh.setEnabled(true);
        } else {
            swipeToRefresh.setEnabled(false);
        }

        // Collapsed means the size of the offset equals the total scroll range. With a range of
        // 300, an offset of -300 counts as collapsed and -120 does not.
        if(appBarLayout.getTotalScrollRange() != Math.abs(verticalOffset))
            isAppBarCollapsed = false;
        else
            isAppBarCollapsed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so offsets are handled only while the
        // fragment is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onTopReached() {
        // ReloadView callback that expands the bar with animation, but only when it is fully
        // collapsed.
        if(isAppBarCollapsed)
            appBarLayout.setExpanded(true, true);
    }

    @Override
    public void setLoading(boolean loading) {
        // The same spinner shows both loading and a refresh that the user started by pulling.
        swipeToRefresh.setRefreshing(loading);
    }

    @Override
    public void showError(String status) {
        Toast.makeText(getContext(), status , Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTitle(String username, boolean verified) {
        titleTxt.setText(username);
        titleTxt.setVerified(verified);
    }

    @Override
    public void showUser(User user) {
        profileHeader.setUser(user);
    }

    @Override
    public void setOwnProfile(boolean ownProfile) {
        // On the user's own profile, settings is shown, back is hidden and the header is marked as
        // the current user's own profile.
        backBtn.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        settingsImgBtn.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        profileHeader.setIsCurrentUserProfile(ownProfile);
    }

    /**
     * Follow toggling is left wholly to the presenter, and the fragment keeps no follow state.
     */
    @Override
    public void onFollowingChanged() {
        ((ProfileFragmentPresenter) presenter).toggleFollow();
    }

    @Override
    public void onFollowersClicked() {
        Intent intent = new Intent(getActivity(), FollowActivity.class);
        // Followers sends type_key 1 and following sends 2. getUser() must be non-null here,
        // because only onShareProfileTapped checks it.
        intent.putExtra("type_key", 1);
        intent.putExtra("user_id_key", ((ProfileFragmentPresenter) presenter).getUser().getObjectId());
        startActivity(intent);
    }

    @Override
    public void onFollowingClicked() {
        // Mirrors onFollowersClicked but sends type_key 2.
        Intent intent = new Intent(getActivity(), FollowActivity.class);
        intent.putExtra("type_key", 2);
        intent.putExtra("user_id_key", ((ProfileFragmentPresenter) presenter).getUser().getObjectId());
        startActivity(intent);
    }

    @Override
    public void onTopicsClicked() {
        // Opens the topics screen for the same user id, so getUser() must be non-null here as
        // well.
        Intent intent = new Intent(getActivity(), FollowTagsActivity.class);
        intent.putExtra("user_id_key", ((ProfileFragmentPresenter) presenter).getUser().getObjectId());
        startActivity(intent);
    }

    @Override
    public void onProfilePictureTapped() {
        ((ProfileFragmentPresenter) presenter).onProfilePictureTapped();
    }

    @Override
    public void openPicturePicker() {
        // The chosen image's Uri goes to the presenter for upload. The dialog is shown on the
        // fragment manager that holds this fragment.
        AddPictureDialogFragment.newInstance(1, 1)
                .showWithListener(getFragmentManager(), "AddPictureDialogFragment", new AddPictureDialogFragment.ImageSelectionListener() {
            @Override
            public void onImageSelected(Uri uri) {
                ((ProfileFragmentPresenter) presenter).uploadProfileImage(uri);
            }
        });
    }

    @Override
    public void onShareProfileTapped() {
        // Sharing is skipped while no user is loaded. Otherwise the shared text is the site's user
        // path followed by the username.
        if (((ProfileFragmentPresenter) presenter).getUser() != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.questions.example/user/"
                    + ((ProfileFragmentPresenter) presenter).getUser().getUsername());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
        }
    }

    public void refreshCurrentTab(){
        ((SaveView) pagerAdapter.getItem(profileViewPager.getCurrentItem())).onTabReselected();
        appBarLayout.setExpanded(true);
    }

}
