package com.teldedor.zagapps.chat.views;

import com.mvp.core.view.BaseView;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * MVP view contract for the chat room screen.
 */
public interface ChatRoomView extends BaseView {
    void showTitle(String title);

    void showMembers(List<User> machinePreviewList);

    void setLoading(boolean value);

    void hideProgress();
}
