package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP view contract for the message input; getInputText lets the presenter read what was typed,
 * the rest push state to the view.
 */
public interface ChatInputView extends MvpView {

    /**
     * Shows a short message to the user
     * @param message text to show
     */
    void showMessage(String message);

    /**
     * Shows or hides the chat info button
     * @param visible true for a group chat
     */
    void setInfoVisible(boolean visible);

    /**
     * Displays the chat title
     * @param title title to display
     */
    void showTitle(String title);

    /**
     * Get input text in the input text field
     * @return the current input text
     */
    String getInputText();

    /**
     * Clear input text
     */
    void clearInput();
}
