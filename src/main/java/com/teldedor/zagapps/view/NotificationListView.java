/*
 * The notification list's contract: it shows the notifications and toggles a loading state.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.NotificationModel;

import java.util.List;

public interface NotificationListView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showNotifications(List<NotificationModel> notificationList);

    void setLoading(boolean isLoading);
}
