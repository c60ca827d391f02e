/*
 * Maps one Parse "FollowTopic" row that links a user in column f to a ParseTopic in column t,
 * using the Columns enum constant names as column keys.
 */
package com.teldedor.zagapps.model;

import com.teldedor.zagapps.model.parse.ParseTopic;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("FollowTopic")
public class FollowTopic extends ParseObject {

    public enum Columns {
        f,
        t;

    }
    public FollowTopic(){
        super();
    }


    public void setFrom(ParseUser value) {
        put(Columns.f.name(), value);
    }

    public ParseUser getFrom() {
        return getParseUser(Columns.f.name());
    }

    public void setTo(ParseTopic value) {
        put(Columns.t.name(), value);
    }

    /**
     * The cast succeeds only if the stored object is a ParseTopic instance.
     */
    public ParseTopic getTo() {
        return (ParseTopic) getParseObject(Columns.t.name());
    }

}
