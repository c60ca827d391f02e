package com.teldedor.zagapps.view;

/**
 * Contract for one text field: read, write, clear and validate input.
 */
public interface StringInputView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void setInputText(String text);

    boolean isInputValid();

    void clearInput();

    String getInputText();

    String getInputHint();
}
