/*
 * Shows a set of hint pages in a full-screen pager that fades in over the calling screen.
 * startDelayed schedules the launch on a Handler and passes the hint type as an extra. onCreate
 * hands the extras to FollowTypePresenter, which calls back showHints with the type used to build
 * the pager adapter. finish is overridden so that closing fades out.
 */
package com.teldedor.zagapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.HintPagerAdapter;
import com.teldedor.zagapps.presenters.FollowTypePresenter;
import com.teldedor.zagapps.view.CountView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.activities.BasePresenterActivity;

/**
 * A pager of hint pages. FollowTypePresenter supplies the hint set type from the launch extras.
 */
public class HintActivity extends BasePresenterActivity implements CountView {

    HintPagerAdapter pagerAdapter;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public MvpBasePresenter createPresenter() {
        return new FollowTypePresenter();
    }

    public static void startDelayed(final Activity activity, long delay, final int type) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The caller may be gone by the time the delay ends, so the launch is skipped for
                // a destroyed or finishing activity.
                if(!activity.isDestroyed() && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, HintActivity.class);
                    intent.putExtra("extra_type", type);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fade_in, 0);
                }

            }
        }, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hint);
        ButterKnife.bind(this);
        // Setting the status bar color needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Older
        // devices keep the default bar.
        if(Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent_75));
        }

        Bundle extras = this.getIntent().getExtras();
        ((FollowTypePresenter)this.presenter).loadType(extras);
    }

    @Override
    public void showHints(int type) {
        this.pagerAdapter = new HintPagerAdapter(this.getSupportFragmentManager(), type);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The limit equals the page count, so every page stays in memory and swiping never
        // recreates a hint fragment. For example, with 4 pages a limit of 4 holds all of them.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses fade_out, with no enter animation for the
        // screen below.
        this.overridePendingTransition(0, R.anim.fade_out);
    }
}
