/*
 * Lists the users found by a search so that several can be picked, and keeps the picks across new
 * result lists. Tapping a row toggles its user's selected flag, updates the check image at once,
 * tells the SelectionListener, and adds the user to or removes it from selectedUsers. setUsers
 * replaces the results and re-marks any user equal to one in selectedUsers, so picks survive a new
 * query; deselectUser lets another part of the screen undo a pick. Recycled rows have their check
 * image reset, and binding sets it again only for selected users.
 */
package com.teldedor.zagapps.chat.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.User;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.SearchChatHolder> {
    private Context context;
    private List<User> users;
    /**
     * Holds the users picked so far. They are kept apart from users so they stay picked when the
     * results are replaced, and are matched to new results by equals.
     */
    private List<User> selectedUsers;
    /**
     * Called on every row tap, so it must be set before rows are shown.
     */
    private SelectionListener listener;

    public interface SelectionListener {
        void onUserSelected(User user);

        void onUserDeselected(User user);
    }

    public SearchUsersAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
        this.selectedUsers = new ArrayList<>();
    }

    @Override
    public SearchChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchChatHolder(parent, viewType);
    }

    public SearchChatHolder createSearchChatHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_people_chat, parent, false);
        return new SearchChatHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchChatHolder holder, int position) {
        bindSearchChatHolder(holder, position);
    }

    public void bindSearchChatHolder(SearchChatHolder holder, int position) {
        User user = users.get(position);
        if (!TextUtils.isEmpty(user.getImgName())) {
            holder.profilePicture.setImageURI(Uri.parse("https://images.example/" + user.getImgName()));
        } else {
            // Holders are reused, so the previous row's picture is cleared.
            holder.profilePicture.setImageURI("");
        }
        holder.nameTxt.setText(user.getFullName());
        holder.userNameTxt.setText(user.getUsername());

        // Only the selected image is set here. The unselected image comes from
        // resetSearchChatHolder when the holder is recycled, so those two steps work as a pair.
        if (user.isSelected()) {
            holder.checkImg.setImageResource(R.drawable.shape_circle_selected);
        }
    }

    @Override
    public void onViewRecycled(SearchChatHolder holder) {
        resetSearchChatHolder(holder);
    }

    /**
     * Example: if selectedUsers holds B and the new list is [A, B2, C] with B2 equal to B, then B2
     * is flagged and drawn with the check. The flag is set on the given user objects before they
     * are copied in, and the inner break stops at the first equal user.
     */
    public void setUsers(List<User> users) {
        //set selected status for already selected users
        for (User selectedUser :
                selectedUsers) {
            for (User user :
                    users) {
                //if it is the same user mark it as selected
                if (user.equals(selectedUser)) {
                    user.setSelected(true);
                    break;
                }
            }
        }

        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag and redraws the row when the user is in the current results. The user is
     * dropped from selectedUsers either way, so a user picked under an older query is still
     * released.
     */
    public void deselectUser(User user) {
        int index = users.indexOf(user);
        if (index != -1) {
            users.get(index).setSelected(false);
            notifyItemChanged(index);
        }

        selectedUsers.remove(user);
    }

    /**
     * Resets the check image to unselected so a reused holder does not keep the mark of the row it
     * last showed.
     */
    public void resetSearchChatHolder(SearchChatHolder holder) {
        super.onViewRecycled(holder);
        holder.checkImg.setImageResource(R.drawable.shape_circle_unselected);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    class SearchChatHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profilePicture)
        SimpleDraweeView profilePicture;
        @BindView(R.id.userNameTxt)
        HumTextView userNameTxt;
        @BindView(R.id.nameTxt)
        HumTextView nameTxt;
        @BindView(R.id.checkImg)
        ImageView checkImg;

        SearchChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            setupClickListener();
        }

        private void setupClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder reports NO_POSITION once its item has been removed or while a data
                    // change is pending, and the click is ignored then.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at tap time, so it names the user this holder shows
                        // now.
                        User user = users.get(getAdapterPosition());
                        //if user is selected
                        if (user.isSelected()) {
                            //unselect user
                            user.setSelected(false);
                            // The image is changed directly instead of through a rebind; the flag
                            // on the User object is what the next bind reads.
                            checkImg.setImageResource(R.drawable.shape_circle_unselected);
                            //execute listener
                            listener.onUserDeselected(user);
                            //remove user from selected users
                            selectedUsers.remove(user);
                        } else {
                            user.setSelected(true);
                            checkImg.setImageResource(R.drawable.shape_circle_selected);
                            //execute listener
                            listener.onUserSelected(user);
                            //add user to selected users
                            selectedUsers.add(user);
                        }
                    }
                }
            });
        }
    }
}
