/*
 * Chat-side user record holding id, username, full name and picture name, mapped by Firebase; the
 * second constructor copies these four values from an ExtendedParseUser.
 */
package com.teldedor.zagapps.chat.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

@IgnoreExtraProperties
public class User {
    public String objectId;
    public String username;
    public String fullname;
    public String imgName;

    public User() {}

    public User(ExtendedParseUser parseUser) {
        this.objectId = parseUser.getObjectId();
        this.username = parseUser.getUsername();
        this.fullname = parseUser.getFullName();
        this.imgName = parseUser.getPictureName();
    }
}
