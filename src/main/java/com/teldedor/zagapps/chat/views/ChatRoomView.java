package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * MVP view contract for the chat room screen.
 */
public interface ChatRoomView extends MvpView {
    void showTitle(String title);

    void showMembers(List<User> machinePreviewList);

    void setLoading(boolean value);

    void hideProgress();
}
