/*
 * Loads the questions of the profile user given in the bundle, page by page from the
 * "getProfileFeed" cloud function, and records an analytics screen name. start must run before any
 * paging, because it stores the user whose id every request sends and loads the first page with
 * skip 0. Later pages come through onBottomReached.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.QuestionListView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class ProfileHumsPresenter extends MvpBasePresenter<QuestionListView> implements PaginationRecyclerView.OnBottomReachedListener {

    private User user;

    public void start(Activity activity, Bundle bundle) {
        // The bundle must hold a User under "user_key", or the calls below fail on a null user.
        user = bundle.getParcelable("user_key");
        loadProfileFeed(0);

        // The screen name is set right after the first request starts, without waiting for its
        // result.
        AppUtils.setScreenName(activity, FirebaseAnalytics.getInstance(activity),
                user.isAuthenticated()
                    ? "screen_my_profile_hums"
                    : "screen_profile_hums");
    }

    private void loadProfileFeed(final int skip) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("limit", PaginationRecyclerView.pageSize);
        params.put("skip", skip);
        ParseCloud.callFunctionInBackground("getProfileFeed", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                // A failed page leaves the list unchanged, and no loading state is switched on or
                // off here.
                if (getView() != null && questions != null) {
                    getView().showQuestions(QuestionMapper.map(questions));
                }
            }
        });
    }

    @Override
    public void onBottomReached(int skip) {
        loadProfileFeed(skip);
    }

}
