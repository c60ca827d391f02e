/*
 * Loads the questions the profile user has voted on, page by page from the "getHummed" cloud
 * function, and keeps the shown cards up to date through the EventBus. While a view is attached,
 * the presenter is registered for QuestionCarrier events, such as the one CommentsPresenter posts
 * after a new comment, and passes each question to the view. start must run first: it stores the
 * bundle's user and loads the page at skip 0.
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
import com.teldedor.zagapps.view.QuestionView;
import com.teldedor.zagapps.wrappers.QuestionCarrier;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public class ProfileVotesPresenter extends MvpBasePresenter<QuestionView> implements PaginationRecyclerView.OnBottomReachedListener {

    /**
     * Set by start from the bundle. Every page request sends its object id.
     */
    private User user;

    public void start(Activity activity, Bundle bundle) {
        user = bundle.getParcelable("user_key");
        loadHummed(0);

        AppUtils.setScreenName(activity, FirebaseAnalytics.getInstance(activity),
                user.isAuthenticated()
                        ? "screen_my_profile_votes"
                        : "screen_profile_votes");
    }

    private void loadHummed(final int skip) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("limit", PaginationRecyclerView.pageSize);
        params.put("skip", skip);
        ParseCloud.callFunctionInBackground("getHummed", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                if (getView() != null && questions != null) {
                    getView().showQuestions(QuestionMapper.map(questions));
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unregistering after super.detachView(retainInstance) pairs with registering after super.attachView(view).
        // onEvent is only delivered between the two calls.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(QuestionView view) {
        super.attachView(view);
        // EventBus throws if the same subscriber registers twice, so each attachView must be
        // followed by a detachView before the next one.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(QuestionCarrier carrier) {
        // A plain @Subscribe runs on the thread that posted the event, so this can run on
        // whichever thread the poster used.
        if (getView() != null) getView().showQuestion(carrier.getQuestion());
    }

    @Override
    public void onBottomReached(int skip) {
        loadHummed(skip);
    }
}
