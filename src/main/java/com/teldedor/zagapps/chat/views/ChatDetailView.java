package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * MVP view contract for the chat detail screen.
 */
public interface ChatDetailView extends MvpView {
    /**
     * Displays an error
     * @param errorMsg error message to display
     */
    void showError(String errorMsg);

    /**
     * Show list of users
     * @param userList list of users
     */
    void showUsers(List<User> userList);

    /**
     * Set refresh status
     * @param refresh true: Loading visible / false: progress not visible
     */
    void setRefreshing(boolean refresh);

    /**
     * Called with the chat the server has just created.
     */
    void onChatCreated(ParseChat chat);
}
