/*
 * Shows the users chosen so far as a row of chips, followed by one search field, all in a single
 * list. The list ends with a placeholder User whose objectId is null; getItemViewType turns that
 * into type 0, the field, and every other user into type 1, a chip. addUser inserts a chip before
 * the placeholder and removeUser takes one out, both then clear and refocus the field. Typing in
 * the field reports the query through the listener.
 */
package com.teldedor.zagapps.chat.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.User;

import java.util.ArrayList;
import java.util.List;

public class SelectedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> users;
    private Context context;
    private SelectedUsersListener listener;
    /**
     * Kept from onCreateViewHolder so that addUser and removeUser can clear the field; it stays
     * null until the field row has been created.
     */
    private HumEditText editText;

    public interface SelectedUsersListener {
        void onUserRemoved(User user);

        void onQueryChanged(String query);
    }

    public SelectedUsersAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
        //placeholder item for the search edit text
        this.users.add(new User());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // For type 0, the placeholder's search field, the inflated view is itself the HumEditText,
        // which is why it can be cast and stored.
        if (viewType == 0) {
            View view = editText = (HumEditText) LayoutInflater.from(context).inflate(R.layout.item_search_edit, parent, false);
            holder = new EditTextHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, parent, false);
            holder = new TextViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The field row has nothing to bind, so its text is left as the user typed it.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).textView.setText(users.get(position).getUsername());
        }
    }

    public void addUser(User user) {
        //add at the last position before edit text
        int index = users.size() - 1;
        users.add(index, user);
        notifyItemInserted(index);
        //clear search edit text
        editText.setText(null);
        editText.requestFocus();
    }

    public void removeUser(User user) {
        int index = users.indexOf(user);
        users.remove(index);
        notifyItemRemoved(index);
        //clear search edit text
        editText.setText(null);
        editText.requestFocus();
    }

    public List<User> getSelectedUsers() {
        // Returns the chips without the placeholder; subList is a view backed by users rather than
        // a copy. When only the placeholder is present, a new empty list is returned.
        return users.size() > 1 ? users.subList(0, users.size() - 1) : new ArrayList<User>();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is chosen by a null objectId, which is how the constructor's placeholder is told
        // apart from the chips.
        return users.get(position).getObjectId() == null ? 0 : 1;
    }

    public void setListener(SelectedUsersListener listener) {
        this.listener = listener;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        HumTextView textView;
        @BindView(R.id.deleteBtn)
        AppCompatImageView deleteBtn;

        TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is removed while no listener is set, or once the chip is leaving.
                    // When one is set, it is told before the chip leaves the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    User user = users.get(getAdapterPosition());
                    if (listener != null) {
                        //execute listener
                        listener.onUserRemoved(user);
                        //remove user
                        removeUser(user);
                    }
                }
            });
        }
    }

    public class EditTextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.editText)
        HumEditText editText;

        EditTextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The query is read from the field itself and reported on every change,
                    // including the clearing done by addUser and removeUser.
                    if (listener != null) {
                        listener.onQueryChanged(editText.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
