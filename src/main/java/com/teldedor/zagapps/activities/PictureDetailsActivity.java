/*
 * Shows a list of image URIs full-screen in a swipeable pager. The pager opens at a chosen item,
 * and on API 21 and above the tapped thumbnail zooms into it as a shared element. The static start
 * method packs the URI list and the index into the intent extras. onCreate reads them back, fills
 * the inner adapter with one fragment per URI and jumps to that index. The index is kept in
 * currentIndex so that leaving the screen first puts the pager back on the starting page, and taps
 * on the pager, back button or root view all close the screen.
 */
package com.teldedor.zagapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.containers.PictureDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailsActivity extends AppCompatActivity {
    @BindView(R.id.pagerView)
    ViewPager viewPager;

    private int currentIndex;

    /**
     * The chosen URI's string becomes the transition name here and again on the pager in onCreate,
     * which is how the two views are matched. For example, with images [a, b, c] and itemIndex 1,
     * both views are named after b. itemIndex must be a valid index into images.
     */
    public static void start(Activity activity, View sharedImg, ArrayList<Uri> images, int itemIndex) {
        Intent intent = new Intent(activity, PictureDetailsActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList(".PictureDetailsActivity.uris", images);
        b.putInt(".PictureDetailsActivity.itemIndex", itemIndex);
        intent.putExtras(b);

        if (Build.VERSION.SDK_INT >= 21) {
            sharedImg.setTransitionName(images.get(itemIndex).toString());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImg, images.get(itemIndex).toString());
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enter transition scales from CENTER_CROP, as in the thumbnail, to FIT_CENTER in the
        // full view, and the return transition reverses it. Both are set on the window before the
        // content is inflated.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
        }

        FirebaseCrash.log("PictureDetailsActivity");

        setContentView(R.layout.activity_picture_details);
        ButterKnife.bind(this);

        // The adapter is attached empty and filled only when extras are present, so without extras
        // the pager shows nothing.
        PictureDetailsPagerAdapter adapter = new PictureDetailsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        if (getIntent().getExtras() != null) {
            List<Uri> images = getIntent().getExtras().getParcelableArrayList(".PictureDetailsActivity.uris");
            currentIndex = getIntent().getExtras().getInt(".PictureDetailsActivity.itemIndex");
            adapter.addPictures(images);
            // Passing false makes the pager open directly on the chosen picture instead of
            // scrolling there from page 0.
            viewPager.setCurrentItem(currentIndex, false);

            if (Build.VERSION.SDK_INT >= 21 && images != null) {
                viewPager.setTransitionName(images.get(currentIndex).toString());
            }
        }
    }

    @OnClick({R.id.pagerView, R.id.backBtn, R.id.rootView})
    public void backOnClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Going back to the starting page without animation means the image that shrinks back
        // during the return transition is the one whose thumbnail was tapped.
        viewPager.setCurrentItem(currentIndex, false);
        super.onBackPressed();
    }

    /**
     * Keeps the fragments itself: getItem returns the stored instance and getCount returns the
     * list size. addPictures appends one fragment per URI, in order, and then notifies the pager.
     * Calling it a second time appends to the list instead of replacing it.
     */
    @Keep
    public class PictureDetailsPagerAdapter extends FragmentStatePagerAdapter {
        List<PictureDetailsFragment> fragments = new ArrayList<>();

        PictureDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addPictures(List<Uri> images) {
            for (int i = 0; i < images.size(); i++) {
                fragments.add(PictureDetailsFragment.newInstance(images.get(i)));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
