package com.teldedor.zagapps.chat.models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

@IgnoreExtraProperties
public class Chat extends ChatGeneral {

    /**
     * Defaults to true, so a chat stored without this field counts as seen.
     */
    public boolean seen = true;

    public Chat() {}

    /**
     * Gets the user image name from the chatroom information
     * @param currentUserId logged user object id
     * @return The user image name
     */
    @Override
    public String getChatImgName(String currentUserId) {
        // First top member who is not the current user; null when there is none or topMembers is
        // null.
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

    @Override
    public ArrayList<String> getGroupImg() {
        // Includes every top member, the current user too; empty when topMembers is null.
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
    @Override
    public String getTitle(String currentUserId) {
        // Direct chats show the other member's username; groups and chats without another member
        // keep the stored title.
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
