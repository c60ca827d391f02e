package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP view contract for the message input; getInputText lets the presenter read what was typed,
 * the rest push state to the view.
 */
public interface ChatInputView extends MvpView {

    /**
     * Displays a text in the input
     * @param inputText new text in the input text
     */
    void setInputText(String inputText);

    /**
     * Change if the text in the input can be modified or not
     * @param enabled clickable or not?
     */
    void setInputEnabled(boolean enabled);

    /**
     * Display a hint text on the input
     * @param inputText hint text to display
     */
    void showHint(String inputText);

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
