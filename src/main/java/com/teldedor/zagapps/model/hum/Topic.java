/*
 * Represents a topic with its id, creation time, name, follower and question counts and whether it
 * is followed, and moves it between components through a Parcel. Because equals and hashCode look
 * only at objectId, two Topic objects with different counts or follow state still match, so
 * collections and list lookups treat a refreshed copy as the same topic.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A #topic as the screens show it, filled by TopicsMapper. Equality and hashing rely only on
 * objectId.
 */
public class Topic implements Parcelable {

    /**
     * The sole identity used by equals and hashCode; if it changes on an object already stored in
     * a HashSet or HashMap, that entry can no longer be found.
     */
    private String objectId;
    private Date createdAt;
    private String name;
    private int followersCount;
    private int questionsCount;
    private boolean following;

    public Topic() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Topic)) return false;
        String thatId = ((Topic) o).objectId;
        // Two topics whose objectId are both null compare equal, and hashCode then gives 0 for
        // both, which keeps the two methods consistent.
        return objectId == null ? thatId == null : objectId.equals(thatId);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }

    /**
     * The read order must match writeToParcel exactly; -1 marks a null createdAt.
     */
    protected Topic(Parcel in) {
        objectId = in.readString();
        // createdAt travels as epoch milliseconds in a long, since a Parcel has no Date type; for
        // example, 0 becomes new Date(0).
        long tmpCreatedAt = in.readLong();
        createdAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
        name = in.readString();
        followersCount = in.readInt();
        questionsCount = in.readInt();
        following = in.readByte() != 0x00;
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
        dest.writeString(name);
        dest.writeInt(followersCount);
        dest.writeInt(questionsCount);
        dest.writeByte((byte) (following ? 0x01 : 0x00));
    }
}
