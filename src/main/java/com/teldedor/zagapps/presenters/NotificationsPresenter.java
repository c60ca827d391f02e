/*
 * Fetches the first page of notifications from the "getNotifications" cloud function and hands the
 * mapped list to the attached view. The call runs in the background. Its callback checks for a
 * view again, since the screen may have detached while the call was running.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.mappers.NotificationMapper;
import com.teldedor.zagapps.model.parse.ParseNotification;
import com.teldedor.zagapps.view.NotificationListView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the signed-in user's notifications, newest first, through the "getNotifications" cloud
 * function.
 */
public class NotificationsPresenter extends MvpBasePresenter<NotificationListView> {

    /**
     * The spinner shows only when showLoading is set, and is cleared when the call returns either
     * way. On error the current list stays.
     */
    public void loadNotifications(boolean showLoading) {
        // With no view there is nothing to put a spinner on, but the request still goes out.
        if (getView() != null && showLoading) {
            getView().setLoading(true);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Every call asks for the same first 30 rows from offset 0. No paging state is kept here.
        params.put("limit", 30);
        params.put("skip", 0);
        ParseCloud.callFunctionInBackground("getNotifications", params, new FunctionCallback<List<ParseNotification>>() {
            @Override
            public void done(List<ParseNotification> notifications, ParseException e) {
                if (getView() != null) {
                    if (e == null && notifications != null) {
                        getView().showNotifications(NotificationMapper.map(notifications));
                    }
                    getView().setLoading(false);
                }
            }
        });
    }
}
