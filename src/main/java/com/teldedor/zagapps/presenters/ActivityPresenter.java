/*
 * Fetches an activity list from the "getActivity" cloud function and gives it to the attached view
 * after ActivityMapper converts it, with the view's refresh indicator on while the request runs.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.mappers.ActivityMapper;
import com.teldedor.zagapps.model.parse.ParseActivity;
import com.teldedor.zagapps.view.ActivityUserView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class ActivityPresenter extends MvpBasePresenter<ActivityUserView> {

    public void loadActivities() {
        if (getView() != null) getView().setRefreshing(true);

        HashMap<String, Object> params = new HashMap<>();
        ParseCloud.callFunctionInBackground("getActivity", params, new FunctionCallback<List<ParseActivity>>() {
            @Override
            public void done(List<ParseActivity> activities, ParseException e) {
                if (e == null) {
                    if (getView() != null) getView().showActivities(ActivityMapper.map(activities));
                }
                // This runs on success and on failure, so the refresh indicator is always turned
                // off, and a failed call leaves the shown list as it was.
                if (getView() != null) getView().setRefreshing(false);
            }
        });
    }

}
