/*
 * Typed accessors for a Parse "Topic" object. Each setter stores a value under a column key taken
 * from the Columns enum, and each getter reads that key back. Getters check has() first, so a
 * missing column yields a default instead of a stored value. Two topics are equal when their
 * object ids match.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Topic")
public class ParseTopic extends ParseObject {

    public void setName(String value) {
        put(Columns.name.name(), value);
    }

    /**
     * Returns null rather than calling getString when the column is absent; getNameLowerCase and
     * getPictureUrl follow the same pattern.
     */
    public String getName() {
        return has(Columns.name.name()) ? getString(Columns.name.name()) : null;
    }

    public void setNameLowerCase(String value) {
        put(Columns.nl.name(), value);
    }

    public String getNameLowerCase() {
        return has(Columns.nl.name()) ? getString(Columns.nl.name()) : null;
    }

    public void setFollowersCount(int value) {
        put(Columns.followersCount.name(), value);
    }

    /**
     * An absent count reads as 0, so a topic with no stored count reports zero; getQuestionsCount
     * does the same.
     */
    public int getFollowersCount() {
        return has(Columns.followersCount.name()) ? getInt(Columns.followersCount.name()) : 0;
    }

    public void setQustionsCount(int value) {
        put(Columns.questionsCount.name(), value);
    }

    public int getQuestionsCount() {
        return has(Columns.questionsCount.name()) ? getInt(Columns.questionsCount.name()) : 0;
    }

    public void setPictureUrl(String value) {
        put(Columns.pictureUrl.name(), value);
    }

    public String getPictureUrl() {
        return has(Columns.pictureUrl.name()) ? getString(Columns.pictureUrl.name()) : null;
    }

    /**
     * The && short-circuits, so an unset flag reads as false without calling getBoolean.
     */
    public boolean getFollowing() {
        return has(Columns.following.name()) && getBoolean(Columns.following.name());
    }

    public void setFollowing(boolean value) {
        put(Columns.following.name(), value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if (obj instanceof ParseTopic){
            ParseTopic other = (ParseTopic) obj;
            return getObjectId().equals(other.getObjectId());
        }

        return false;
    }

    /**
     * From the objectId, as equals, so equal topics fall in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return getObjectId().hashCode();
    }

    /**
     * The constant names are the stored column keys through name(), so renaming a constant changes
     * which column is read and written.
     */
    public static enum Columns {
        objectId,
        createdAt,
        name,
        nl,
        followersCount,
        questionsCount,
        pictureUrl,
        following
    }

}
