package com.teldedor.zagapps.chat.presenters;

import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.views.ChatRoomView;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds chosen users to an existing chat whose id comes from the launching intent.
 */
public class AddMembersPresenter extends MvpBasePresenter<ChatRoomView> {
    private String chatId;

    public void start(Intent intent) {
        chatId = intent.getExtras().getString("chat_id_key");
        // chatId must be read before this first search, which uses an empty name.
        searchMembers("");
    }

    public void searchMembers(String username) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        params.put("username", username);

        ParseCloud.callFunctionInBackground("searchNewChatMembers", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> members, ParseException e) {
                // The list is shown when the call succeeded and a view is attached; an error is
                // shown through showError, as in addMembers.
                if (getView() != null && e == null)
                    getView().showMembers(UserMapper.map(members));
                else if (getView() != null)
                    getView().showError(e.getMessage());
            }
        });

    }

    public void addMembers(List<User> selectedUsers) {

        // add members to the chat
        ArrayList<String> members = new ArrayList<>();

        for (User user : selectedUsers) {
            members.add(user.getObjectId());
        }

        // Nothing is sent, and nothing loads, when no user is selected.
        if (members.size() > 0) {
            if (getView() != null)
                getView().setLoading(true);

            HashMap<String, Object> params = new HashMap<>();
            params.put("newMembers", members);
            params.put("chatId", chatId);
            ParseCloud.callFunctionInBackground("addMembers", params, new FunctionCallback<ParseChat>() {
                @Override
                public void done(ParseChat chat, ParseException e) {
                    if (getView() == null)
                        return;

                    // On success the view is told the members were added. On failure the server
                    // message is shown and loading is switched off.
                    if (e == null) {
                        getView().onMembersAdded();
                    } else {
                        getView().showError(e.getMessage());
                        getView().setLoading(false);
                    }
                }
            });

        }
    }

}
