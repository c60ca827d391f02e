/*
 * Typed view of a Parse "Chat" row: the title can be read and set, while the author and the group
 * flag are only read.
 */
package com.teldedor.zagapps.chat.models.parse;

import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Chat")
public class ParseChat extends ParseObject {

    /**
     * Each constant's name is used as the stored key, so renaming a constant changes which field
     * is read.
     */
    public enum Columns {
        title, author, isGroup
    }


    public String getTitle(){
        return getString(Columns.title.name());
    }

    public void setTitle(String title) {
        put(Columns.title.name(), title);
    }


    public ExtendedParseUser getAuthor(){
        return (ExtendedParseUser) get(Columns.author.name());
    }

    public boolean isGroup(){
        return getBoolean(Columns.isGroup.name());
    }

}
