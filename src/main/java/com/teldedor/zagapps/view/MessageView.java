package com.teldedor.zagapps.view;

/**
 * Contract for a screen that only shows a text message.
 */
public interface MessageView extends com.a.a.a.e {
    void showMessage(String message);
}
