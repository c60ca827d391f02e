package com.teldedor.zagapps.view;

/**
 * Change-password contract: validate and read the current and new password, show an error, and
 * report the change.
 */
public interface StringInputView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showError(String error);

    boolean isInputValid();

    void onPasswordChanged();

    String getCurrentPassword();

    String getNewPassword();
}
