/*
 * Parse subclass for the Activity class, exposing its single-letter columns as read-only getters
 * that return null or 0 when a column is absent.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Activity")
public class ParseActivity extends ParseObject {

    /**
     * Keys are the constant names as stored; createdAt is listed, but ActivityMapper reads it
     * through the ParseObject getter.
     */
    public enum Columns {
        createdAt, q, u, f, t
    }

    public ParseQuestion getQuestion() {
        return has(Columns.q.name()) ? (ParseQuestion) get(Columns.q.name()) : null;
    }

    public ExtendedParseUser getUser() {
        return has(Columns.u.name()) ? (ExtendedParseUser) get(Columns.u.name()) : null;
    }

    public ExtendedParseUser getFrom() {
        return has(Columns.f.name()) ? (ExtendedParseUser) get(Columns.f.name()) : null;
    }

    public int getType() {
        return has(Columns.t.name()) ? getInt(Columns.t.name()) : 0;
    }
}
