/*
 * Subclass of the Parse user that gives typed access to profile columns. Each getter checks has()
 * first and returns null, 0 or false when the column is absent, so mappers can read fields of a
 * partly loaded user without checking first. Equality is by objectId.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseUser;

/**
 * Registers the subclass under Parse's built-in _User class, which lets getCurrentUser and the
 * user pointer getters in other model classes cast to this type.
 */
@ParseClassName("_User")
public class ExtendedParseUser extends ParseUser {

    /**
     * Constant names double as column keys through name(), so renaming a constant changes the key
     * that is read and written.
     */
    public enum Columns {
        objectId, username, fullname, gender, profileImg, followingCount, followersCount, topicsCount, following, verified
    }

    @Override
    public String getUsername() {
        return has(Columns.username.name()) ? super.getUsername() : null;
    }

    @Override
    public String getEmail() {
        // The email key is a literal because Columns has no constant for it.
        return has("email") ? super.getEmail() : null;
    }

    public void setFullName(String name) {
        put(Columns.fullname.name(), name);
    }

    public String getFullName() {
        return has(Columns.fullname.name()) ? getString(Columns.fullname.name()) : null;
    }

    public void setGender(String gender) {
        put(Columns.gender.name(), gender);
    }

    public String getGender() {
        return has(Columns.gender.name()) ? getString(Columns.gender.name()) : null;
    }

    public int getFollowingCount() {
        return has(Columns.followingCount.name()) ? getInt(Columns.followingCount.name()) : 0;
    }

    public int getFollowersCount() {
        return has(Columns.followersCount.name()) ? getInt(Columns.followersCount.name()) : 0;
    }

    public int getTopicsCount() {
        return has(Columns.topicsCount.name()) ? getInt(Columns.topicsCount.name()) : 0;
    }

    public boolean getFollowing() {
        return has(Columns.following.name()) && getBoolean(Columns.following.name());
    }

    public void setFollowing(boolean following) {
        put(Columns.following.name(), following);
    }

    /**
     * Returns the name of the stored profile file, or null when no profileImg column is set.
     */
    public String getPictureName() {
        return has(Columns.profileImg.name()) ? getParseFile(Columns.profileImg.name()).getName() : null;
    }

    public boolean isVerified() {
        return has(Columns.verified.name()) && getBoolean(Columns.verified.name());
    }

    public void setProfileImg(ParseFile file) {
        put(Columns.profileImg.name(), file);
    }

    /**
     * Returns null when no user is logged in.
     */
    public static ExtendedParseUser getCurrentUser() {
        return (ExtendedParseUser) ParseUser.getCurrentUser();
    }

    /**
     * Two users are equal when their objectIds match, whatever fields are loaded; the argument
     * must have exactly the same runtime class.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;

        ExtendedParseUser user = (ExtendedParseUser) o;
        return getObjectId().equals(user.getObjectId());
    }
}
