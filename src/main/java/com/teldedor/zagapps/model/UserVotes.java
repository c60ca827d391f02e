/*
 * Maps one Parse "UserVotes" row recording that the user in column u cast the int vote in column v
 * on the question in column q; enum constant names serve as column keys.
 */
package com.teldedor.zagapps.model;

import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("UserVotes")
public class UserVotes extends ParseObject {

    public enum Columns {
        u,
        q,
        v,
    }

    public UserVotes(){
        super();
    }


    public void setUser(ParseUser value) {
        put(Columns.u.name(), value);
    }

    public ParseUser getUser() {
        return getParseUser(Columns.u.name());
    }

    public void setQuestion(ParseQuestion value) {
        put(Columns.q.name(), value);
    }

    /**
     * The cast succeeds only if the stored object is a ParseQuestion instance.
     */
    public ParseQuestion getQuestion() {
        return (ParseQuestion) getParseObject(Columns.q.name());
    }

    public void setVote(int value) {
        put(Columns.v.name(), value);
    }

    /**
     * Parse's getInt returns 0 when column v holds no number, so a missing vote reads as 0.
     */
    public int getVote() {
        return getInt(Columns.v.name());
    }

}
