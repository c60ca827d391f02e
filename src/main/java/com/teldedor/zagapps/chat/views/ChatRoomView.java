/*
 * Chat room view contract: shows errors, the member list and a loading state, and is told when
 * members were added.
 */
package com.teldedor.zagapps.chat.views;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public interface ChatRoomView extends MvpView {
    void showError(String errorMsg);

    void showMembers(List<User> members);

    void setLoading(boolean value);

    void onMembersAdded();
}
