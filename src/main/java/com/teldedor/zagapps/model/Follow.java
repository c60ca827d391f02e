/*
 * Maps one Parse "Follow" row that links a following user in column f to a followed user in column
 * t, using the Columns enum constant names as column keys.
 */
package com.teldedor.zagapps.model;

import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Follow")
public class Follow extends ParseObject {

    public enum Columns {
        f,
        t,
        createdAt
    }

    public Follow( ){
        super();
    }


    public void setFrom(ParseUser value) {
        put(Columns.f.name(), value);
    }

    /**
     * The cast succeeds only if the stored user object is an ExtendedParseUser instance.
     */
    public ExtendedParseUser getFrom() {
        return (ExtendedParseUser) getParseUser(Columns.f.name());
    }

    public void setTo(ParseUser value) {
        put(Columns.t.name(), value);
    }

    /**
     * Same cast rule as getFrom applies to the followed user.
     */
    public ExtendedParseUser getTo() {
        return (ExtendedParseUser) getParseUser(Columns.t.name());
    }

}
