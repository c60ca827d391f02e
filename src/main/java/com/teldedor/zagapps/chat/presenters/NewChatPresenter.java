/*
 * Backs the new chat screen. It lists the current user's followers through a Parse Cloud function,
 * filtered by a typed username, and creates a chat with the users picked from that list. start
 * runs an empty search to fill the list. createChat sends the current user plus each selected user
 * as objectId and username pairs to createNewChat, and passes the returned chat to the view.
 */
package com.teldedor.zagapps.chat.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.views.ChatDetailView;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewChatPresenter extends MvpBasePresenter<ChatDetailView> {

    public void start() {
        searchFollowers("");
    }

    public void searchFollowers(String username) {

        HashMap<String, Object> params = new HashMap<>();
        // Followers are looked up for the signed-in user. The filter text is sent under the name
        // of the username column as its key.
        params.put("userId", ParseUser.getCurrentUser().getObjectId());
        params.put(ExtendedParseUser.Columns.username.name(), username);

        // A non-null list is shown even when it is empty. When the list is null and an error came
        // back, the error message is shown; when neither is present, nothing happens.
        ParseCloud.callFunctionInBackground("getFollowers", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> users, ParseException e) {
                // On error the server message is shown through showError, as in createChat.
                if (getView() != null && users != null)
                    getView().showUsers(UserMapper.map(users));
                else if (getView() != null && e != null)
                    getView().showError(e.getMessage());
            }
        });

    }

    /**
     * For example, selecting two users builds three member maps with the current user first, and
     * the request is sent. Selecting none leaves a single map, and nothing is sent.
     */
    public void createChat(List<User> selectedUsers) {

        // members of the new chat, starting with the current user
        ArrayList<HashMap<String, String>> members = new ArrayList<>();

        HashMap<String, String> currentUser = new HashMap<>();
        // Each member map uses the keys objectId and username, in the form createNewChat receives
        // them.
        currentUser.put("objectId", ParseUser.getCurrentUser().getObjectId());
        currentUser.put("username", ParseUser.getCurrentUser().getUsername());
        members.add(currentUser);

        for (User user : selectedUsers) {
            HashMap<String, String> member = new HashMap<>();
            member.put("objectId", user.getObjectId());
            member.put("username", user.getUsername());
            members.add(member);
        }

        // The current user was added first, so a chat is requested only when someone else is
        // selected.
        if (members.size() > 1) {
            if (getView() != null)
                getView().setRefreshing(true);

            HashMap<String, Object> params = new HashMap<>();
            // The whole list of maps goes as the members parameter, and the chat that comes back
            // is passed to onChatCreated.
            params.put("members", members);
            ParseCloud.callFunctionInBackground("createNewChat", params, new FunctionCallback<ParseChat>() {
                @Override
                public void done(ParseChat chat, ParseException e) {
                    if (getView() == null)
                        return;

                    // On success the new chat goes to the view and refreshing stays on. On failure
                    // the server message is shown.
                    if (e == null) {
                        getView().onChatCreated(chat);
                    } else {
                        getView().showError(e.getMessage());
                        getView().setRefreshing(false);
                    }
                }
            });

        }
    }

}
