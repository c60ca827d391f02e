/*
 * Parse subclass for the Comment class with typed accessors for the text, author and question
 * columns; the getters return null when a column is absent.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Comment")
public class ParseComment extends ParseObject {

    public enum Columns {
        objectId, createdAt, c, u, q
    }

    public void setComment(String comment) {
        put(Columns.c.name(), comment);
    }

    public String getComment() {
        return has(Columns.c.name()) ? getString(Columns.c.name()) : null;
    }

    /**
     * Any ParseUser is accepted on write, while getUser casts to ExtendedParseUser, which holds
     * when users are built from the registered _User subclass.
     */
    public void setUser(ParseUser user) {
        put(Columns.u.name(), user);
    }

    public ExtendedParseUser getUser() {
        return has(Columns.u.name()) ? (ExtendedParseUser) get(Columns.u.name()) : null;
    }

    public void setQuestion(ParseQuestion question) {
        put(Columns.q.name(), question);
    }

    public ParseQuestion getQuestion() {
        return has(Columns.q.name()) ? (ParseQuestion) get(Columns.q.name()) : null;
    }

    /**
     * Comments are equal by objectId alone; instanceof lets subclasses compare equal, and the
     * identity check short-circuits the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParseComment)) return false;

        ParseComment that = (ParseComment) o;
        return getObjectId().equals(that.getObjectId());
    }
}
