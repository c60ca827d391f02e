/*
 * Represents a poll question with its options, vote tallies, tags, attachments, location, sharing
 * data and comments, and moves it between Android components as a Parcelable. Vote counts drive
 * the per-option percentages: vote and deleteVote adjust the total and one option's count and then
 * recompute, and getOptions recomputes on every read. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, with a presence byte before each nullable list.
 * Equality and hashing rest only on objectId, and update copies just the counters and changing
 * lists from a fresher copy.
 */
package com.teldedor.zagapps.model.hum;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldedor.zagapps.util.DateParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Question implements Parcelable {
    /**
     * Question kinds stored in type; the attachment constants below reuse the values 1 and 2 in a
     * separate numbering, so a value means different things depending on which field holds it.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_RATE = 3;
    public static final int TYPE_URL = 4;

    public static final int TYPE_ATTACHMENT_PICTURE = 1;
    public static final int TYPE_ATTACHMENT_VIDEO = 2;
    public static final int TYPE_ATTACHMENT_URL = 3;

    public String objectId;
    public User author;
    public String question;
    public int type;
    public List<Option> options;
    /**
     * Overall vote count and the denominator for every option's percentage; vote and deleteVote
     * change it in step with one option's votes.
     */
    public int total;
    public int commentsCount;
    /**
     * Set true by vote and false by deleteVote.
     */
    public boolean voted;
    public List<String> tags;
    public List<String> mentions;
    public List<Attachment> attachments;
    public String locationName;
    public HumLocation location;

    public boolean shared;
    public User sharedFrom;
    public int sharesCount;

    public User rival;
    public Sticker sticker;

    public List<QuestionComment> comments;
    /**
     * Initialised eagerly so addSharedFromUser can append without a null check; it is not written
     * to the parcel, so an unparcelled copy starts with an empty list.
     */
    public List<User> sharedFromUsers = new ArrayList<>();

    public String createdAtStr;
    public Date createdAt;

    public Question() {

    }

    public Question(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Covers the case where only createdAtStr was assigned, for example through the public field,
     * by parsing it on first request; returns null when neither form is set.
     */
    public Date getCreatedAt() {
        if (createdAt == null) {
            // Parse the date lazily from its string form
            if (createdAtStr != null) {
                setCreatedAtStr(createdAtStr);
            }
        }
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Stores the raw string and parses it at once with the shared DateParser so both fields stay
     * in step; setCreatedAt alone leaves the string unchanged.
     */
    public void setCreatedAtStr(String createdAt) {
        this.createdAtStr = createdAt;
        this.createdAt = DateParser.getInstance().parse(createdAt);
    }

    public String getCreatedAtStr() {
        return createdAtStr;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Recomputes percentages before every return, so callers see values consistent with the
     * current votes and total; options must be set before this is called.
     */
    public List<Option> getOptions() {
        calculatePercentage();
        return options;
    }

    // Rounds each option's share of the votes and nudges the largest ones so the total is 100
    private void calculatePercentage() {
        int totalPercentage = 0;
        for (Option option : options) {
            // Example: three options with 1 vote each and total 3 give 33.3 each, which rounds to
            // 33, so totalPercentage ends at 99.
            int votePercentage = (int) Math.round((option.votes / (total * 1.0)) * 100);
            // Forces 0 when there are no votes overall or none for this option.
            option.votesInPercentage = total == 0 || option.votes == 0 ? 0 : votePercentage;
            totalPercentage += votePercentage;
        }

        // Rounding up can overshoot: votes 1, 1 and 4 of total 6 give 17, 17 and 67, summing to
        // 101, so one point comes off the largest, leaving 66.
        if (totalPercentage > 100) {
            // Sorting a copy keeps the caller-visible order of options while still changing the
            // shared Option objects it holds.
            List<Option> copy = new ArrayList<>();
            copy.addAll(options);
            Collections.sort(copy, new Comparator<Option>() {
                @Override
                public int compare(Option lhs, Option rhs) {
                    return rhs.votesInPercentage - lhs.votesInPercentage;
                }
            });

            // Removes one point from each of the first totalPercentage minus 100 options in
            // descending order.
            for (int i = 0; i < totalPercentage -100; i++) {
                copy.get(i).votesInPercentage--;
            }
        } else if (totalPercentage != 0 && totalPercentage < 100) {
            List<Option> copy = new ArrayList<>();
            copy.addAll(options);
            Collections.sort(copy, new Comparator<Option>() {
                @Override
                public int compare(Option lhs, Option rhs) {
                    return rhs.votesInPercentage - lhs.votesInPercentage;
                }
            });

            for (int i = 0; i < 100 - totalPercentage; i++) {
                copy.get(i).votesInPercentage++;
            }
        }
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getMentions() {
        return mentions;
    }

    public void setMentions(List<String> mentions) {
        this.mentions = mentions;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public HumLocation getLocation() {
        return location;
    }

    public void setLocation(HumLocation location) {
        this.location = location;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public User getRival() {
        return rival;
    }

    public void setRival(User rival) {
        this.rival = rival;
    }

    public void setSharedFrom(User sharedFrom) {
        this.sharedFrom = sharedFrom;
    }

    public User getSharedFrom() {
        return sharedFrom;
    }

    public List<User> getSharedFromUsers() {
        return sharedFromUsers;
    }

    public void addSharedFromUser(User user) {
        this.sharedFromUsers.add(user);
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    public void setSharesCount(int sharesCount) {
        this.sharesCount = sharesCount;
    }

    public List<QuestionComment> getComments() {
        return comments;
    }

    public void setComments(List<QuestionComment> comments) {
        this.comments = comments;
    }

    /**
     * option is 1-based, so option 1 updates options.get(0). Example: votes 2 and 1 with total 3;
     * vote(2) gives 2 and 2 of 4, which recalculates to 50 and 50.
     */
    public void vote(int option) {
        setTotal(getTotal() + 1);
        setVoted(true);
        Option selectedOption = options.get(option - 1);
        selectedOption.voted = true;
        selectedOption.votes++;
        calculatePercentage();
    }

    /**
     * Mirrors vote with the same 1-based index and expects a matching earlier vote on that option,
     * since total and votes are decremented without any check.
     */
    public void deleteVote(int option) {
        setTotal(getTotal() - 1);
        setVoted(false);
        Option selectedOption = options.get(option - 1);
        selectedOption.voted = false;
        selectedOption.votes--;
        calculatePercentage();
    }

    /**
     * Questions are equal when their objectIds match, whatever their other fields; this instance's
     * objectId must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Question)) return false;
        Question that = (Question) o;
        return this.getObjectId().equals(that.getObjectId());
    }

    /**
     * An overload rather than an override, so it is chosen only when the argument's static type is
     * String, letting a raw id be compared directly.
     */
    public boolean equals(String objectId) {
        return this.getObjectId().equals(objectId);
    }

    /**
     * Hashes the same objectId that equals compares, keeping hash-based collections consistent
     * with equality.
     */
    @Override
    public int hashCode() {
        return this.getObjectId().hashCode();
    }


    /**
     * Reads fields in the same order writeToParcel writes them, so adding or moving a field means
     * changing both methods together.
     */
    protected Question(Parcel in) {
        objectId = in.readString();
        createdAtStr = in.readString();
        long tmpCreatedAt = in.readLong();
        // -1 is the marker writeToParcel uses for a null date.
        createdAt = tmpCreatedAt != -1 ? new Date(tmpCreatedAt) : null;
        author = (User) in.readValue(User.class.getClassLoader());
        question = in.readString();
        type = in.readInt();
        // A leading byte of 1 means a list follows and 0 means the field was null, which keeps
        // null distinct from an empty list.
        if (in.readByte() == 0x01) {
            options = new ArrayList<Option>();
            in.readList(options, Option.class.getClassLoader());
        } else {
            options = null;
        }
        total = in.readInt();
        commentsCount = in.readInt();
        voted = in.readByte() != 0x00;
        if (in.readByte() == 0x01) {
            tags = new ArrayList<String>();
            in.readList(tags, String.class.getClassLoader());
        } else {
            tags = null;
        }
        if (in.readByte() == 0x01) {
            mentions = new ArrayList<String>();
            in.readList(mentions, String.class.getClassLoader());
        } else {
            mentions = null;
        }
        if (in.readByte() == 0x01) {
            attachments = new ArrayList<Attachment>();
            in.readList(attachments, Attachment.class.getClassLoader());
        } else {
            attachments = null;
        }
        // readValue restores nullable nested objects that writeValue tagged with their type.
        location = (HumLocation) in.readValue(HumLocation.class.getClassLoader());
        locationName = in.readString();
        sticker = (Sticker) in.readValue(Sticker.class.getClassLoader());
        rival = (User) in.readValue(User.class.getClassLoader());
        sharedFrom = (User) in.readValue(User.class.getClassLoader());
        shared = in.readByte() != 0x00;
        sharesCount = in.readInt();
        if (in.readByte() == 0x01) {
            comments = new ArrayList<QuestionComment>();
            in.readList(comments, QuestionComment.class.getClassLoader());
        } else {
            comments = null;
        }
    }

    /**
     * Android uses this factory to rebuild Question instances and arrays from a Parcel.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(createdAtStr);
        // Writes -1 in place of a null date so the reader can restore null.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
        dest.writeValue(author);
        dest.writeString(question);
        dest.writeInt(type);
        // Each nullable list is preceded by a presence byte that the parcel constructor checks
        // before reading it.
        if (options == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(options);
        }
        dest.writeInt(total);
        dest.writeInt(commentsCount);
        dest.writeByte((byte) (voted ? 0x01 : 0x00));
        if (tags == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tags);
        }
        if (mentions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mentions);
        }
        if (attachments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attachments);
        }
        dest.writeValue(location);
        dest.writeString(locationName);
        dest.writeValue(sticker);
        dest.writeValue(rival);
        dest.writeValue(sharedFrom);
        dest.writeByte((byte) (shared ? 0x01 : 0x00));
        dest.writeInt(sharesCount);
        if (comments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(comments);
        }
    }

    /**
     * Refreshes only the options, counters, flags and comments from another instance, keeping this
     * object's id, text, author and media. Calling question.getOptions() also recalculates
     * percentages on the source, and both questions then share the same options and comments
     * lists.
     */
    public void update(Question question) {
        this.options = question.getOptions();
        this.total = question.getTotal();
        this.commentsCount = question.getCommentsCount();
        this.voted = question.isVoted();
        this.shared = question.isShared();
        this.sharesCount = question.getSharesCount();
        this.comments = question.getComments();
    }
}
