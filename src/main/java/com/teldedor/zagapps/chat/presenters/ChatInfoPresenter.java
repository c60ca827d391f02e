/*
 * Backs a chat info screen: it loads a chat's members from Parse, renames the chat and leaves it,
 * and reports each outcome to the attached view. setChatId stores the id and starts loadMembers.
 * The member query also fills the chat field, which renameChat later edits and saves, so a rename
 * relies on an earlier load that returned at least one member. Every callback drops its result
 * when no view is attached.
 */
package com.teldedor.zagapps.chat.presenters;

import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.models.parse.ParseChatMember;
import com.teldedor.zagapps.chat.views.ChatListView;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatInfoPresenter extends MvpBasePresenter<ChatListView> {

    /**
     * Set by setChatId and used by both the member query and the leaveChat call.
     */
    private String chatId;
    /**
     * Taken from the first loaded membership row; it stays null until loadMembers gets a non-empty
     * list.
     */
    private ParseChat chat;

    public void setChatId(String chatId) {
        this.chatId = chatId;
        loadMembers();
    }

    public void loadMembers() {
        // Finds every membership row of this chat, newest first. User and chat are included so
        // that getUser and getChat return filled objects without another fetch.
        ParseQuery<ParseChatMember> query = new ParseQuery<>(ParseChatMember.class);
        // createWithoutData builds a pointer from the id alone, so the query matches on the chat
        // reference without loading the chat.
        query.whereEqualTo(ParseChatMember.Columns.chat.name(), ParseChat.createWithoutData(ParseChat.class, chatId));
        query.orderByDescending(ParseChatMember.Columns.createdAt.name());
        query.include(ParseChatMember.Columns.user.name());
        query.include(ParseChatMember.Columns.chat.name());
        query.findInBackground(new FindCallback<ParseChatMember>() {
            @Override
            public void done(List<ParseChatMember> objects, ParseException e) {

                if (getView() == null)
                    return;

                if (e != null) {
                    getView().showError(e.getMessage());
                } else {
                    // Users keep the query's newest-first order when they are mapped for the view.
                    // An empty result still sends an empty list to showParticipants.
                    ArrayList<ExtendedParseUser> users = new ArrayList<>();
                    for (ParseChatMember member : objects) {
                        users.add(member.getUser());
                    }

                    getView().showParticipants(UserMapper.map(users));

                    // Each row belongs to the same chat, so the first row's included chat is kept.
                    // With no rows, chat keeps whatever value it had before.
                    if (objects.size() > 0) {
                        chat = objects.get(0).getChat();
                        getView().showChat(chat);
                    }
                }
            }
        });
    }

    public void renameChat(String title) {

        // TextUtils.isEmpty is true for both null and "", so both are rejected before chat is
        // touched.
        if (TextUtils.isEmpty(title)) {
            if (getView() != null)
                getView().showError("Title cannot be empty");
        } else {
            // update chat in parse
            chat.setTitle(title);
            // The title is set locally before the save, so chat keeps the new title even when the
            // save fails.
            chat.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (getView() != null) {
                        if (e == null) {
                            getView().showChat(chat);
                            // The success text goes through showError, the same call used for
                            // failures.
                            getView().showError("Title updated successfully");
                        } else {
                            getView().showError(e.getMessage());
                        }
                    }
                }
            });
        }


    }

    public String getChatId() {
        return chatId;
    }

    public void leaveChat() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);
        ParseCloud.callFunctionInBackground("leaveChat", params, new FunctionCallback<ParseChat>() {
            @Override
            public void done(ParseChat parseChat, ParseException e) {
                if (getView() != null) {
                    // After leaving, the view is told through onChatLeft. Errors show the server
                    // message.
                    if (e == null)
                        getView().onChatLeft();
                    else
                        getView().showError(e.getMessage());
                }
            }
        });
    }
}
