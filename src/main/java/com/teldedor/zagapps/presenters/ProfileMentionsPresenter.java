/*
 * Loads the questions in which the profile user from the bundle is mentioned, page by page from
 * the "getQuestionsMentionedIn" cloud function, and records an analytics screen name. start stores
 * the user and asks for the first page with skip 0. onBottomReached asks for later pages using the
 * skip the list passes in.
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
import com.teldedor.zagapps.view.QuestionListPageView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class ProfileMentionsPresenter extends MvpBasePresenter<QuestionListPageView> implements PaginationRecyclerView.OnBottomReachedListener {

    private User user;

    public void start(Activity activity, Bundle bundle) {
        // The bundle must hold a User under "user_key", because both the request and the screen
        // name read it.
        user = bundle.getParcelable("user_key");
        loadMentions(0);

        AppUtils.setScreenName(activity, FirebaseAnalytics.getInstance(activity),
                user.isAuthenticated()
                        ? "screen_my_profile_mentions"
                        : "screen_profile_mentions");
    }

    private void loadMentions(final int skip) {
        HashMap<String, Object> params = new HashMap<>();
        // Mentions are looked up by username, while the hums and votes lists send the user's
        // object id.
        params.put("username", user.getUsername());
        params.put("limit", PaginationRecyclerView.pageSize);
        params.put("skip", skip);
        ParseCloud.callFunctionInBackground("getQuestionsMentionedIn", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                if (getView() != null && questions != null) {
                    // A null result leaves the list unchanged. Otherwise only the newly loaded
                    // page is passed to showQuestionList.
                    getView().showQuestionList(QuestionMapper.map(questions));
                }
            }
        });
    }

    @Override
    public void onBottomReached(int skip) {
        loadMentions(skip);
    }
}
