/*
 * The contract for a screen whose only callback shows a message string.
 */
package com.teldedor.zagapps.view;

public interface MessageView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showMessage(String message);
}
