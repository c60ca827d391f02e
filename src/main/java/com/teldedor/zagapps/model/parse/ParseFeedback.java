/*
 * Write-only Parse subclass for the Feedback class: callers fill message, type, user and question
 * through the setters, and no getters are defined.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Feedback")
public class ParseFeedback extends ParseObject {

    public enum Columns {
        message, user, type, question
    }

    public void setMessage(String message) {
        put(Columns.message.name(), message);
    }

    public void setType(String type) {
        put(Columns.type.name(), type);
    }

    public void setUser(ParseUser user) {
        put(Columns.user.name(), user);
    }

    public void setQuestion(ParseQuestion question){
        put(Columns.question.name(), question);
    }
}
