/*
 * Base row holder for the chat list; each subclass fills its row in bind from the position, the
 * message and the isLastInChain flag.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldedor.zagapps.chat.models.Message;

/**
 * {@link RecyclerView.ViewHolder} to display chat messages
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, Message element, boolean isLastInChain);
}
