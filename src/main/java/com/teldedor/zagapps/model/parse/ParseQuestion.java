/*
 * Parse subclass for Question records. Plain columns go through has()-guarded getters that return
 * null, 0 or false when absent. Options, attachments and comments are stored as JSON arrays and
 * converted to and from model lists with Gson, with options kept sorted on both read and write.
 * The setters for these three lists ignore null or empty input, so through them a list can be
 * added or replaced but not cleared. QuestionMapper reads from these getters to build a Question.
 */
package com.teldedor.zagapps.model.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.model.UserVotes;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.QuestionComment;
import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@ParseClassName("Question")
public class ParseQuestion extends ParseObject {


    /**
     * Values of the type column; getType returns 0 when the column is absent.
     */
    public static final int TYPE_TEXT = 1;

    public static final int TYPE_PICTURE = 2;

    public static final int TYPE_TIPPING = 3;

    public static final int TYPE_URL = 4;

    /**
     * Attachment type codes are a separate set from the question types above, so
     * TYPE_ATTACHMENT_PICTURE and TYPE_TEXT share the value 1 without conflict.
     */
    public static final int TYPE_ATTACHMENT_PICTURE = 1;

    public static final int TYPE_ATTACHMENT_VIDEO = 2;




    public enum Columns {
        createdAt, author, question, type, options,
        total, tags, mentions, voted,  commentsCount, attachments, location, locationName,
        sticker, rival, chat, sharedFrom, shared, sharesCount, comments
    }

    /**
     * Held only in memory; no setter here writes it to a column, so it is not saved with the
     * question.
     */
    public List<UserVotes> userVotes = new ArrayList<>();




    public void setAuthor(ParseUser user) {
        put(Columns.author.name(), user);
    }

    /**
     * getParseUser returns a ParseUser, and the cast relies on users being instantiated as the
     * registered ExtendedParseUser subclass.
     */
    public ExtendedParseUser getAuthor() {
        return has(Columns.author.name()) ? (ExtendedParseUser) getParseUser(Columns.author.name()) : null;
    }

    public void setQuestion(String question) {
        put(Columns.question.name(), question);
    }

    public String getQuestion() {
        return has(Columns.question.name()) ? getString(Columns.question.name()) : null;
    }

    public int getType() {
        return has(Columns.type.name()) ? getInt(Columns.type.name()) : 0;
    }

    public void setType(int type) {
        put(Columns.type.name(), type);
    }

    /**
     * There are three outcomes: an absent column gives null, a value that is not a JSON array
     * gives an empty list, and otherwise Gson parses the array text into Option objects. The
     * result is sorted by Option's natural order, so readers see the same order that setOptions
     * writes.
     */
    public List<Option> getOptions() {
        List<Option> options = null;
        if(has(Columns.options.name())) {
            JSONArray arrayString = getJSONArray(Columns.options.name());
            options = new ArrayList<>();
            if(arrayString != null) {
                Gson gson = new Gson();
                options = gson.fromJson(arrayString.toString(), new TypeToken<List<Option>>() {}.getType());
            }
            Collections.sort(options);
        }
        return options;
    }

    /**
     * Sorts the caller's list in place before storing it. Gson writes the list as JSON text, and
     * org.json parses that text back into a JSONArray, the form stored in the column. On
     * JSONException nothing is put and the old value stays; null or empty input also leaves it
     * untouched.
     */
    public void setOptions(List<Option> options) {
        if (options != null && options.size() > 0) {
            try {
                Collections.sort(options);
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(gson.toJson(options, new TypeToken<ArrayList<Option>>() {}.getType()));
                put(Columns.options.name(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Absent counters read as 0.
     */
    public int getTotal() {
        return has(Columns.total.name()) ? getInt(Columns.total.name()) : 0;
    }

    public void setTotal(int total) {
        put(Columns.total.name(), total);
    }

    public int getCommentsCount() {
        return has(Columns.commentsCount.name()) ? getInt(Columns.commentsCount.name()) : 0;
    }

    public void setCommentsCount(int commentsCount) {
        put(Columns.commentsCount.name(), commentsCount);
    }

    /**
     * Absent tags or mentions give null, not an empty list.
     */
    public List<String> getTags() {
        return has(Columns.tags.name()) ? getList(Columns.tags.name()) : null;
    }

    public void setTags(List<String> tags) {
        put(Columns.tags.name(), tags);
    }

    public List<String> getMentions() {
        return has(Columns.mentions.name()) ? getList(Columns.mentions.name()) : null;
    }

    public void setMentions(List<String> mentions) {
        put(Columns.mentions.name(), mentions);
    }

    /**
     * Decoded the same way as getOptions but without sorting: an absent column gives null, and a
     * value that is not an array gives an empty list.
     */
    public List<Attachment> getAttachments() {
        List<Attachment> attachments = null;
        if(has(Columns.attachments.name())) {
            JSONArray arrayString = getJSONArray(Columns.attachments.name());
            attachments = new ArrayList<>();
            if(arrayString != null) {
                Gson gson = new Gson();
                attachments = gson.fromJson(arrayString.toString(), new TypeToken<List<Attachment>>() {}.getType());
            }
        }
        return attachments;
    }

    /**
     * Encoded the same way as setOptions but keeping the caller's order; null or empty input
     * stores nothing.
     */
    public void setAttachments(List<Attachment> attachments) {
        if (attachments != null && attachments.size() > 0) {
            try {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(gson.toJson(attachments, new TypeToken<ArrayList<Attachment>>() {}.getType()));
                put(Columns.attachments.name(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No setter exists here for voted, and an absent column reads as false.
     */
    public boolean isVoted() {
        return has(Columns.voted.name()) && getBoolean(Columns.voted.name());
    }

    public ParseGeoPoint getLocation() {
        return has(Columns.location.name()) ? getParseGeoPoint(Columns.location.name()) : null;
    }

    public void setLocation(ParseGeoPoint location) {
        put(Columns.location.name(), location);
    }

    public String getLocationName() {
        return has(Columns.locationName.name()) ? getString(Columns.locationName.name()) : null;
    }

    public void setLocationName(String locationName) {
        put(Columns.locationName.name(), locationName);
    }

    /**
     * The sticker is read with get() and cast, so the column must hold an object of the Sticker
     * class that ParseSticker registers.
     */
    public ParseSticker getSticker() {
        return has(Columns.sticker.name()) ? (ParseSticker) get(Columns.sticker.name()) : null;
    }

    public void setSticker(ParseSticker sticker) {
        put(Columns.sticker.name(), sticker);
    }

    public void setRival(ParseUser user) {
        put(Columns.rival.name(), user);
    }

    public ExtendedParseUser getRival() {
        return has(Columns.rival.name()) ? (ExtendedParseUser) get(Columns.rival.name()) : null;
    }

    public void setChat(ParseChat chat) {
        put(Columns.chat.name(), chat);
    }

    public ParseChat getChat() {
        return has(Columns.chat.name()) ? (ParseChat) get(Columns.chat.name()) : null;
    }

    public ExtendedParseUser getSharedFrom() {
        return has(Columns.sharedFrom.name()) ? (ExtendedParseUser) get(Columns.sharedFrom.name()) : null;
    }

    /**
     * There are no setters here for shared, sharedFrom or sharesCount; QuestionMapper combines
     * shared and sharedFrom into its list of sharing users.
     */
    public boolean isShared() {
        return has(Columns.shared.name()) && getBoolean(Columns.shared.name());
    }

    public int getSharesCount() {
        return has(Columns.sharesCount.name()) ? getInt(Columns.sharesCount.name()) : 0;
    }

    /**
     * Decoded like attachments: null when absent, empty when the value is not a JSON array, and
     * otherwise the parsed QuestionComment list.
     */
    public List<QuestionComment> getComments() {
        List<QuestionComment> comments = null;
        if(has(Columns.comments.name())) {
            JSONArray arrayString = getJSONArray(Columns.comments.name());
            comments = new ArrayList<>();
            if(arrayString != null) {
                Gson gson = new Gson();
                comments = gson.fromJson(arrayString.toString(), new TypeToken<List<QuestionComment>>() {}.getType());
            }
        }
        return comments;
    }

    /**
     * Encoded like attachments; because an empty list is ignored, stored comments can only be
     * replaced by a non-empty list.
     */
    public void setComments(List<QuestionComment> comments) {
        if (comments != null && comments.size() > 0) {
            try {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(gson.toJson(comments, new TypeToken<ArrayList<QuestionComment>>() {}.getType()));
                put(Columns.comments.name(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
