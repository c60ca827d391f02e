/*
 * Row holder whose whole item view is a MessageQuestionView; the constructor keeps a typed
 * reference to it, and bind forwards all three arguments to that view unchanged.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import com.teldedor.zagapps.chat.customViews.MessageQuestionView;
import com.teldedor.zagapps.chat.models.Message;

public class QuestionMessageViewHolder extends MessageViewHolder {

    private MessageQuestionView questionView;

    public QuestionMessageViewHolder(MessageQuestionView itemView) {
        super(itemView);
        this.questionView = itemView;
    }

    @Override
    public void bind(int position, Message element, boolean isLastInChain) {
        questionView.bind(position, element, isLastInChain);
    }
}
