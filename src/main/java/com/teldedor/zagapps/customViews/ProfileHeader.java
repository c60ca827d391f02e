/*
 * Profile header that shows a user's picture, name, follower, following and topic counts, and
 * either a follow toggle or a share button. setUser fills the views and installs the count and
 * follow listeners. The counts are kept in fields so the follow toggle can change the follower
 * count locally and count taps can be ignored when the count is zero. Taps go to a
 * ProfileHeaderCommunicator set by the host, and count taps also log a screen name chosen by
 * user.isAuthenticated(). setIsCurrentUserProfile picks which of the follow and share buttons is
 * visible.
 */
package com.teldedor.zagapps.customViews;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.AppUtils;

public class ProfileHeader extends RelativeLayout {

    @BindView(R.id.userImg)
    SimpleDraweeView userImg;

    @BindView(R.id.userFullNameTxt)
    AppCompatTextView userFullNameTxt;

    @BindView(R.id.followersCountTxt)
    AppCompatTextView followersCountTxt;

    @BindView(R.id.followingCountTxt)
    AppCompatTextView followingCountTxt;

    @BindView(R.id.tagsCountTxt)
    AppCompatTextView tagsCountTxt;

    @BindView(R.id.followingStatusBtn)
    HumTextView followingStatusBtn;

    @BindView(R.id.shareProfileBtn)
    HumTextView shareProfileBtn;

    FirebaseAnalytics analytics;

    /**
     * Pixel size of the number part of each count label, read once from a dimension resource.
     */
    private int countTextSize;

    /**
     * Flipped on each follow tap and read to decide whether the follower count goes up or down.
     */
    private boolean following;

    private int followersCount;
    private int followingCount;
    private int topicsCount;
    /**
     * Passed to AppUtils.setScreenName on count taps; it stays null until setActivity is called.
     */
    private Activity activity;

    private ProfileHeaderCommunicator communicator;

    public ProfileHeader(Context context) {
        super(context);
        initView();
    }

    public ProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProfileHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_profile_header, this);
        countTextSize = getResources().getDimensionPixelSize(R.dimen.text_title);
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Can be called again for another user. Each call replaces the count and follow listeners,
     * which capture this user for the screen-name choice.
     */
    public void setUser(final User user) {
        // set image
        userImg.setImageURI(Uri.parse("https://hum-files.s3.amazonaws.com/" + user.getImgName()));
        // set user name
        userFullNameTxt.setText(user.getFullName());
        // set followers count
        setFollowersCount(user.getFollowersCount());
        // set following count
        setFollowingCount(user.getFollowingCount());
        // set topics count
        setTopicsCount(user.getTopicsCount());
        // set following status
        setFollowingStatusOnFollowingBtn(user.isFollowing());

        followingStatusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // change following status
                setFollowingStatusOnFollowingBtn(!following);
                // following has just been flipped, so true means a follow was added: 10 followers
                // becomes 11, and an unfollow brings it back to 10. The prefix operator updates
                // the field before it is passed back in.
                if (following) {
                    setFollowersCount(++followersCount);
                } else {
                    setFollowersCount(--followersCount);
                }
                // The host is told after the local change; nothing here reverts it.
                if (null != communicator)
                    communicator.onFollowingChanged();
            }
        });

        followersCountTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when there are zero followers to list or no communicator is
                // set.
                if (null != communicator && followersCount > 0) {
                    communicator.onFollowersClicked();
                    // Log Event
                    analytics.setUserId(ExtendedParseUser.getCurrentUser().getObjectId());
                    // Both branches replace the empty default. The my_profile name is used when
                    // user.isAuthenticated() is true.
                    String screenName = "";
                    if (user.isAuthenticated()) {
                        screenName = "screen_my_profile_followers";
                    } else {
                        screenName = "screen_profile_followers";
                    }
                    AppUtils.setScreenName(activity, analytics, screenName);
                }
            }
        });

        followingCountTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the followers tap: it needs a communicator and a positive count.
                if (null != communicator && followingCount > 0) {
                    communicator.onFollowingClicked();
                    // Log Event
                    analytics.setUserId(ExtendedParseUser.getCurrentUser().getObjectId());
                    String screenName = "";
                    if (user.isAuthenticated()) {
                        screenName = "screen_my_profile_following";
                    } else {
                        screenName = "screen_profile_following";
                    }
                    AppUtils.setScreenName(activity, analytics, screenName);
                }
            }
        });

        tagsCountTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule again, keyed on topicsCount.
                if (null != communicator && topicsCount > 0) {
                    communicator.onTopicsClicked();
                    // Log Event
                    analytics.setUserId(ExtendedParseUser.getCurrentUser().getObjectId());
                    String screenName = "";
                    if (user.isAuthenticated()) {
                        screenName = "screen_my_profile_topics";
                    } else {
                        screenName = "screen_profile_topics";
                    }
                    AppUtils.setScreenName(activity, analytics, screenName);
                }
            }
        });
    }

    @OnClick(R.id.userImg)
    public void onProfilePictureClicked() {
        // The communicator must be set before the picture can be tapped; the share tap below has
        // the same need.
        communicator.onProfilePictureTapped();
    }

    @OnClick(R.id.shareProfileBtn)
    public void onShareProfileClicked() {
        communicator.onShareProfileTapped();
    }

    /**
     * Keeps the field, the label and the selected state in step; the selected state lets the
     * button's state drawables show following.
     */
    private void setFollowingStatusOnFollowingBtn(boolean following) {
        this.following = following;
        followingStatusBtn.setText(following ? "following" : "follow");
        followingStatusBtn.setSelected(following);
    }

    /**
     * Builds a two-line label: 12 becomes "12" over "followers". Only the digits, characters 0 up
     * to countText.length(), are enlarged to countTextSize, and EXCLUSIVE_EXCLUSIVE stops the span
     * from spreading.
     */
    private void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
        String countText = String.valueOf(followersCount);
        SpannableString text = new SpannableString(countText + "\n" + "followers");
        text.setSpan(new AbsoluteSizeSpan(countTextSize), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followersCountTxt.setText(text);
    }

    /**
     * Same label layout as setFollowersCount, with the word "following".
     */
    private void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
        String countText = String.valueOf(followingCount);
        SpannableString text = new SpannableString(countText + "\n" + "following");
        text.setSpan(new AbsoluteSizeSpan(countTextSize), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followingCountTxt.setText(text);
    }

    /**
     * Same label layout again, with the word "topics".
     */
    private void setTopicsCount(int topicsCount) {
        this.topicsCount = topicsCount;
        String countText = String.valueOf(topicsCount);
        SpannableString text = new SpannableString(countText + "\n" + "topics");
        text.setSpan(new AbsoluteSizeSpan(countTextSize), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagsCountTxt.setText(text);
    }

    /**
     * The user's own profile shows share and hides follow; anyone else's profile shows follow and
     * hides share.
     */
    public void setIsCurrentUserProfile(boolean isCurrentUserProfile) {
        if (isCurrentUserProfile) {
            followingStatusBtn.setVisibility(GONE);
            shareProfileBtn.setVisibility(VISIBLE);
        } else {
            followingStatusBtn.setVisibility(VISIBLE);
            shareProfileBtn.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the follow state and both follow counts from a newer User, leaving the image,
     * name, topics and listeners untouched.
     */
    public void setFollowingStatus(User user) {
        // set following status
        setFollowingStatusOnFollowingBtn(user.isFollowing());
        // set followers count
        setFollowersCount(user.getFollowersCount());
        // set following count
        setFollowingCount(user.getFollowingCount());
    }

    public interface ProfileHeaderCommunicator {
        public void onFollowersClicked();
        public void onFollowingClicked();
        public void onTopicsClicked();
        public void onProfilePictureTapped();
        public void onShareProfileTapped();
        public void onFollowingChanged();
    }

    public void setProfileHeaderCommunicator(ProfileHeaderCommunicator communicator) {
        this.communicator = communicator;
    }
}
