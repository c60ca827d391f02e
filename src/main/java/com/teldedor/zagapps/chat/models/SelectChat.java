/*
 * Chat summary that adds a selected flag and the chat's id to ChatGeneral's fields.
 */
package com.teldedor.zagapps.chat.models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class SelectChat extends ChatGeneral {
    public boolean selected;
    public String chatId;

    public SelectChat() {}

}
