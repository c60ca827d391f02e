/*
 * The activity feed screen's contract: it shows the list of user activities and toggles the
 * pull-to-refresh spinner.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.UserActivity;

import java.util.List;

public interface ActivityUserView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showActivities(List<UserActivity> activities);

    void setRefreshing(boolean isRefreshing);
}
