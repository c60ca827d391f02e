/*
 * Typed view of a Parse "ChatMember" row that links one chat to one user, read through keys taken
 * from the Columns names.
 */
package com.teldedor.zagapps.chat.models.parse;

import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("ChatMember")
public class ParseChatMember extends ParseObject {

    public enum Columns {
        createdAt, chat, user

    }

    public ParseChat getChat(){
        return (ParseChat) get(Columns.chat.name());
    }

    public ExtendedParseUser getUser(){
        return (ExtendedParseUser) getParseUser(Columns.user.name());
    }


}
