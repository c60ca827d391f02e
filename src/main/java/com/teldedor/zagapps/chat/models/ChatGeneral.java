package com.teldedor.zagapps.chat.models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

/**
 * Shared chat fields; public fields and the empty constructor let the database map records
 * directly.
 */
@IgnoreExtraProperties
public abstract class ChatGeneral {
    public String title;
    public String lastMessage;
    public ArrayList<User> topMembers;
    /**
     * Stays 0 when the stored record has no timestamp.
     */
    public long timestamp = 0;
    public boolean isGroup;

    public ChatGeneral() {}

    /**
     * Gets the user image name from the chatroom information
     * @param currentUserId logged user object id
     * @return The user image name
     */
    public String getChatImgName(String currentUserId) {
        // Returns the first member whose id differs from currentUserId, or null if none.
        String imgName = null;
        if (topMembers != null) {
            for (User user : topMembers) {
                if (!user.objectId.equals(currentUserId)) {
                    imgName = user.imgName;
                    break;
                }
            }
        }
        return imgName;
    }

    public ArrayList<String> getGroupImg() {
        ArrayList<String> imgNames = new ArrayList<>();
        if (topMembers != null) {
            for (User user : topMembers) {
                imgNames.add(user.imgName);
            }
        }
        return imgNames;
    }

    /**
     * Get title of a chatRoom
     * @param currentUserId logged user object id
     * @return The title of the chatRoom
     */
    public String getTitle(String currentUserId) {
        // Group chats always keep title; direct chats use the first other member's username if one
        // exists.
        String displayName = title;
        if (topMembers != null && !isGroup) {
            for (User user : topMembers) {
                if (!user.objectId.equals(currentUserId)) {
                    displayName = user.username;
                    break;
                }
            }
        }
        return displayName;
    }
}
