/*
 * Keeps a list of chats in step with a database query and shows it as rows where at most one chat
 * is selected. The constructor registers a child listener on the query. Each added child is read
 * as a chat, tagged with its key, appended and inserted as a row. A click on a row flips selection
 * flags in the shared list, refreshes the affected rows and reports the result to an optional
 * listener. Recycled rows are reset before reuse, and stopListening detaches the same listener.
 */
package com.teldedor.zagapps.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.viewholder.SelectChatHolder;
import com.teldedor.zagapps.chat.models.SelectChat;

import java.util.ArrayList;
import java.util.List;

public class SelectChatAdapter extends RecyclerView.Adapter<SelectChatHolder> {

    private Context context;
    private List<SelectChat> chats = new ArrayList<>();
    private ChildEventListener childListener;
    private Query query;
    private SelectionListener listener;

    public SelectChatAdapter(final Context context, Query query) {
        this.context = context;
        this.query = query;

        childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                SelectChat chat = dataSnapshot.getValue(SelectChat.class);
                chat.chatId = dataSnapshot.getKey();
                chats.add(chat);
                // The chat is always appended, so its index is the last one; the previous sibling
                // name passed in s plays no part in placement.
                notifyItemInserted(chats.size() - 1);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(context, "Failed to load chats.", Toast.LENGTH_SHORT).show();
            }
        };
        // This same listener instance is passed to query.removeEventListener in stopListening, so
        // the field must not be reassigned.
        query.addChildEventListener(childListener);
    }

    @Override
    public SelectChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The click handler reads the holder's adapter position at click time rather than the position
     * the row was created for, because the same holder is rebound to other chats.
     */
    public SelectChatHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final SelectChatHolder holder = new SelectChatHolder(inflater.inflate(R.layout.item_select_chat, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedIndex = holder.getAdapterPosition();
                // A pending change or a removed row leaves no position.
                if (clickedIndex == RecyclerView.NO_POSITION) return;
                String clickedId = chats.get(clickedIndex).chatId;

                // Only one chat can be selected; clicking the selected chat clears the selection
                for (int i = 0; i < chats.size(); i++) {
                    // Example: with rows A, B, C and B selected, clicking C clears B at i = 1 and
                    // selects C at i = 2. Clicking B instead clears B, and because the else branch
                    // is skipped for a row just cleared, nothing is left selected.
                    SelectChat chat = chats.get(i);
                    if (chat.selected) {
                        chat.selected = false;
                        notifyItemChanged(i);
                    } else if (clickedIndex == i) {
                        chat.selected = true;
                        notifyItemChanged(i);
                    }
                }

                if (listener != null) {
                    // The flag is read after the loop, so the example above reports true with C's
                    // id, or false with B's id when the selected row is clicked again.
                    listener.onSelectionChanged(chats.get(clickedIndex).selected, clickedId);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectChatHolder holder, int position) {
        bindChat(holder, position);
    }

    public void bindChat(SelectChatHolder holder, int position) {
        holder.bindChat(chats.get(position));
    }

    @Override
    public void onViewRecycled(SelectChatHolder holder) {
        recycleHolder(holder);
    }

    public void recycleHolder(SelectChatHolder holder) {
        // resetViews hides every image view because bindChat only turns on the views a chat needs;
        // without it a row reused after a group chat could keep that group's pictures.
        super.onViewRecycled(holder);
        holder.resetViews();
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public void stopListening() {
        if (childListener != null) {
            query.removeEventListener(childListener);
        }
    }

    public interface SelectionListener {
        /**
         * isSelected is false when the click cleared the selected chat; selectedChatId is always
         * the clicked chat's key.
         */
        void onSelectionChanged(boolean isSelected, String selectedChatId);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
