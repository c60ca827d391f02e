/*
 * Holds a user's identity, profile strings, follow and topic counts and the following and verified
 * flags, and moves it between components through a Parcel. Identity is objectId alone, so a user
 * fetched twice with different counts is one entry in a set or map. isAuthenticated compares
 * against the Parse session's current user, so its answer changes when someone signs in or out
 * even though this object does not change.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseUser;

/**
 * App user as the screens show it, filled by UserMapper. Equality and hashing rely only on
 * objectId; selected is list UI state and is not parcelled.
 */
public class User implements Parcelable {

    /**
     * Sole input to equals and hashCode; changing it on a user stored in a HashSet or HashMap
     * hides that entry.
     */
    private String objectId;
    private String username;
    private String email;
    private String fullName;
    private String gender;
    private String imgName;
    private int followingCount;
    private int followersCount;
    private int topicsCount;
    private boolean following;
    private boolean verified;
    /**
     * Since it is neither written nor read in the Parcel, a user that crosses a Parcel always
     * comes back with selected false.
     */
    private boolean selected;

    public User() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getTopicsCount() {
        return topicsCount;
    }

    public void setTopicsCount(int topicsCount) {
        this.topicsCount = topicsCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when this is the signed-in user.
     */
    public boolean isAuthenticated() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        // Gives false when nobody is signed in, and also when this user's objectId is null,
        // because equals(null) is false.
        return currentUser != null && currentUser.getObjectId().equals(objectId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        String thatId = ((User) o).objectId;
        // Two users with null objectId are equal, and hashCode gives both 0, so the two methods
        // agree.
        return objectId == null ? thatId == null : objectId.equals(thatId);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    protected User(Parcel in) {
        // Reads six strings, then three ints, then two flag bytes, the exact sequence
        // writeToParcel writes; a new field must be added at the same position in both.
        objectId = in.readString();
        username = in.readString();
        email = in.readString();
        fullName = in.readString();
        gender = in.readString();
        imgName = in.readString();
        followingCount = in.readInt();
        followersCount = in.readInt();
        topicsCount = in.readInt();
        // A nonzero byte means true, matching the 1 or 0 written for following and verified.
        following = in.readByte() != 0x00;
        verified = in.readByte() != 0x00;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(fullName);
        dest.writeString(gender);
        dest.writeString(imgName);
        dest.writeInt(followingCount);
        dest.writeInt(followersCount);
        dest.writeInt(topicsCount);
        dest.writeByte((byte) (following ? 0x01 : 0x00));
        dest.writeByte((byte) (verified ? 0x01 : 0x00));
    }
}
