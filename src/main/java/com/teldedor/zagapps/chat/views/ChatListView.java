package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * MVP view contract for the chat list screen; presenters call these methods to update it.
 */
public interface ChatListView extends MvpView {

    /**
     * Called once the current user has left the chat
     */
    void onChatLeft();

    /**
     * Shows participants preview
     * @param participants list of participants to display
     */
    void showParticipants(List<User> participants);

    /**
     * Displays the chat
     * @param chat chat to display
     */
    void showChat(ParseChat chat);

    /**
     * Displays an error
     * @param errorMsg error message to display
     */
    void showError(String errorMsg);

}
