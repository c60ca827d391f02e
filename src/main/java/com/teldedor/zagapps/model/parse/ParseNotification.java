/*
 * Parse subclass for Notification records with typed getters for question, recipient, sender,
 * type, message and chat, each returning null or 0 when its column is absent.
 */
package com.teldedor.zagapps.model.parse;

import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Notification")
public class ParseNotification extends ParseObject {


    public enum Columns {
        createdAt, question, to, from, type, message, chat
    }

    public ParseQuestion getQuestion() {
        return has(Columns.question.name()) ? (ParseQuestion) get(Columns.question.name()) : null;
    }

    /**
     * The user returned here is read from the to column.
     */
    public ExtendedParseUser getUser() {
        return has(Columns.to.name()) ? (ExtendedParseUser) get(Columns.to.name()) : null;
    }

    public ExtendedParseUser getFrom() {
        return has(Columns.from.name()) ? (ExtendedParseUser) get(Columns.from.name()) : null;
    }

    public int getType() {
        return has(Columns.type.name()) ? getInt(Columns.type.name()) : 0;
    }

    public String getMessage() {
        return has(Columns.message.name()) ? getString(Columns.message.name()) : null;
    }

    /**
     * The chat pointer is read with getParseObject. NotificationMapper reads only its objectId,
     * which a pointer carries even when the chat's data is not fetched.
     */
    public ParseChat getChat() {
        return has(Columns.chat.name()) ? (ParseChat) getParseObject(Columns.chat.name()) : null;
    }
}
