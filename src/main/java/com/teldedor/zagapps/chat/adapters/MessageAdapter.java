/*
 * Keeps a live chat transcript from a Firebase Realtime Database location and draws each message
 * with a holder chosen by its type and author. The constructor subscribes to the last 100
 * children. Additions append to two parallel lists, messages and messageIds, which must stay
 * index-aligned; removals delete from both at the id's index; changes to question messages re-read
 * the current user's vote under votesRef. A one-time read of the same query marks the end of the
 * first load, and after it new non-hint messages are reported to the MessageListener;
 * detachListeners removes the child listener when the screen is done.
 */
package com.teldedor.zagapps.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.chat.adapters.viewholder.messages.HintMessageVH;
import com.teldedor.zagapps.chat.adapters.viewholder.messages.MessageViewHolder;
import com.teldedor.zagapps.chat.adapters.viewholder.messages.QuestionMessageViewHolder;
import com.teldedor.zagapps.chat.adapters.viewholder.messages.RegularMessagesVH;
import com.teldedor.zagapps.chat.customViews.MessageQuestionView;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    /**
     * Told about messages that arrive after the first load. onOwnMessageAdded is also called once
     * when the first load completes.
     */
    public interface MessageListener {
        void onOwnMessageAdded();

        void onOtherMessageAdded();
    }

    private Context context;
    //firebase references
    private DatabaseReference messagesRef;
    /**
     * Parent of the vote records, keyed first by question id and then by user id, with the chosen
     * option id stored as an Integer.
     */
    private DatabaseReference votesRef;
    //listeners
    private ChildEventListener childListener;
    /**
     * Read once at construction and used for view types and authorship checks. The vote lookups
     * call getCurrentUser again each time.
     */
    private ExtendedParseUser currentUser;
    private List<Message> messages;
    /**
     * Holds the Firebase keys in the same order as messages, so index i in one describes index i
     * in the other. onChildRemoved and refreshVoteStatus depend on this alignment.
     */
    private List<String> messageIds;
    private MessageListener listener;
    /**
     * Passed to every question view so their actions all go through one presenter that also holds
     * this adapter.
     */
    private QuestionActionsPresenter actionHandler;
    /**
     * False until the one-time read of the query returns. Firebase raises that value event after
     * the child events for the data it covers, so the initial batch of onChildAdded calls does not
     * reach the listener.
     */
    private boolean initialLoadDone = false;

    public MessageAdapter(Context context, DatabaseReference messagesRef, DatabaseReference votesRef) {
        this.messageIds = new ArrayList<>();
        this.messages = new ArrayList<>();

        this.context = context;
        this.messagesRef = messagesRef;
        this.votesRef = votesRef;
        this.currentUser = ExtendedParseUser.getCurrentUser();
        this.actionHandler = new QuestionActionsPresenter(context, this);

        childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                Message message = snapshot.getValue(Message.class);
                //add id to list
                messageIds.add(snapshot.getKey());
                //add message to list
                messages.add(message);
                //notify insertion
                int size = messages.size();
                // Each child is appended, so the new item always sits at index size - 1.
                notifyItemInserted(size - 1);
                //refresh previous item, its style depends on the next message
                if (size > 1) {
                    // Example: with [A1] drawn as the last item, A1 was styled as the end of its
                    // author's run; when A2 from the same author arrives, A1 is no longer the end
                    // and must be redrawn.
                    notifyItemChanged(size - 2);
                }

                //check vote status for questions
                if (message.mType == Message.TYPE_QUESTION) {
                    // The vote lookup answers later, and the index captured now is the one redrawn
                    // when it does.
                    loadVoteStatus(message, size - 1);
                }

                // Hint messages never trigger the listener.
                if (initialLoadDone && listener != null && message.mType != Message.TYPE_HINT) {
                    //notify listener
                    if (message.isCurrentUserAuthor(currentUser)) {
                        listener.onOwnMessageAdded();
                    } else {
                        listener.onOtherMessageAdded();
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                Message message = snapshot.getValue(Message.class);
                // Only the vote state of question messages is refreshed, and the item's index is
                // looked up once it arrives. Other changed fields are not shown.
                if (message.mType == Message.TYPE_QUESTION) {
                    refreshVoteStatus(message, snapshot.getKey());
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                String messageId = snapshot.getKey();

                //find the index of this message id and remove the message
                int index = messageIds.indexOf(messageId);
                // A result of -1 means the key is not in the list, and then nothing changes.
                if (index > -1) {
                    // Both lists lose the same index so they stay aligned; removing from only one
                    // would shift every later id onto the wrong message.
                    messageIds.remove(index);
                    messages.remove(index);
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(MessageAdapter.this.context, "Failed to load messages.", Toast.LENGTH_SHORT).show();
            }
        };
        // Only the newest 100 children are delivered at first. With a limit query, a newer child
        // can push the oldest out of the window, and that arrives as onChildRemoved.
        messagesRef.limitToLast(100).addChildEventListener(childListener);
        // A single value read of the same 100-child query returns once the initial data is in, and
        // serves as the signal that the first batch is done.
        messagesRef.limitToLast(100).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The end of the first load is reported through onOwnMessageAdded, the same call
                // used for the user's own new messages.
                if (listener != null) {
                    initialLoadDone = true;
                    listener.onOwnMessageAdded();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Reads the current user's vote for a question once. If there is one, it marks the question
     * and the matching option as voted on the given message object and redraws position. That
     * object is the one stored in messages, so the next bind sees the change.
     */
    private void loadVoteStatus(final Message message, final int position) {
        votesRef.child(message.question.getObjectId())
                .child(ExtendedParseUser.getCurrentUser().getObjectId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.getValue() != null) {
                            Log.e("VOTE", "has vote");
                            //the user has voted for this question
                            message.question.voted = true;
                            // The stored value is the option id. The loop stops at the first
                            // option with that id, and if none matches only question.voted is set.
                            int optionId = snapshot.getValue(Integer.class);
                            //get question's option
                            for (Option option :
                                    message.question.options) {
                                if (option.id == optionId) {
                                    option.voted = true;
                                    break;
                                }
                            }

                            //refresh item
                            notifyItemChanged(position);
                        } else {
                            Log.e("VOTE", "doesn't have vote");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }

    /**
     * Runs a transaction that returns the data unchanged, so onComplete receives the current
     * server value of this user's vote for the question.
     */
    private void refreshVoteStatus(final Message message, final String messageId) {
        votesRef.child(message.question.getObjectId())
                .child(ExtendedParseUser.getCurrentUser().getObjectId())
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // Returning the data as given writes nothing back; the transaction is used
                        // only to get the up-to-date value.
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError error, boolean success, DataSnapshot snapshot) {
                        if (error != null || !success || snapshot == null) {
                            Log.e("", "Failed to get DataSnapshot");
                        } else {
                            // The index is looked up now, as messages may have come or gone
                            // since the change; -1 means this one is gone. The message here is
                            // the freshly read one, so it replaces the stored object at that
                            // index before the rebind.
                            int position = messageIds.indexOf(messageId);
                            if (position > -1) {
                                if (snapshot.getValue() != null) {
                                    //the user has voted for this question
                                    message.question.voted = true;
                                    int optionId = snapshot.getValue(Integer.class);
                                    //get question's option
                                    for (Option option :
                                            message.question.options) {
                                        if (option.id == optionId) {
                                            option.voted = true;
                                            break;
                                        }
                                    }
                                } else {
                                    //the user has removed the vote
                                    message.question.voted = false;
                                    //get question's option
                                    for (Option option :
                                            message.question.options) {
                                        // Every option is cleared, because the option id of the
                                        // removed vote is no longer known here.
                                        option.voted = false;
                                    }
                                }

                                //set model in items list
                                messages.set(position, message);
                                //refresh item
                                notifyItemChanged(position);
                            }
                        }
                    }
                });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    /**
     * Maps each view type from Message.getViewType to a holder. Regular and hint messages inflate
     * a layout, while question messages build a MessageQuestionView in code with the question
     * kind, passing 1 for the _ME types and 2 for the _OTHER types. A type not listed returns
     * null.
     */
    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        MessageViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        //get view holder depending of message's type
        switch (viewType) {
            case Message.VIEW_TYPE_MESSAGE_ME:
                viewHolder = new RegularMessagesVH(inflater.inflate(R.layout.item_chat_message_me, parent, false));
                break;
            case Message.VIEW_TYPE_MESSAGE_OTHER:
                viewHolder = new RegularMessagesVH(inflater.inflate(R.layout.item_chat_message_other, parent, false));
                break;
            case Message.VIEW_TYPE_QUESTION_TEXT_ME:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_TEXT, 1));
                break;
            case Message.VIEW_TYPE_QUESTION_PICTURE_ME:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_PICTURE, 1));
                break;
            case Message.VIEW_TYPE_QUESTION_RATE_ME:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_RATE, 1));
                break;
            case Message.VIEW_TYPE_QUESTION_URL_ME:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_URL, 1));
                break;
            case Message.VIEW_TYPE_QUESTION_TEXT_OTHER:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_TEXT, 2));
                break;
            case Message.VIEW_TYPE_QUESTION_PICTURE_OTHER:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_PICTURE, 2));
                break;
            case Message.VIEW_TYPE_QUESTION_RATE_OTHER:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_RATE, 2));
                break;
            case Message.VIEW_TYPE_QUESTION_URL_OTHER:
                viewHolder = new QuestionMessageViewHolder(new MessageQuestionView(actionHandler, context, Question.TYPE_URL, 2));
                break;
            case Message.VIEW_TYPE_HINT_CENTER:
                viewHolder = new HintMessageVH(inflater.inflate(R.layout.item_chat_hint, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindMessageHolder(holder, position);
    }

    /**
     * The last argument is true when the message ends its author's run. Example: for [A1, A2, B1],
     * position 0 gives false because A2 has the same author, position 1 gives true because B1
     * differs, and position 2 gives true because it is last.
     */
    public void bindMessageHolder(MessageViewHolder holder, int position) {
        //get current item
        Message message = messages.get(position);

        //bind data
        holder.bind(position, message, position + 1 == messages.size() || !message.isSameAuthor(messages.get(position + 1)));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is computed from the message together with the current user.
        return messages.get(position).getViewType(currentUser);
    }

    /**
     * Only the child listener needs removing; the one-time reads and the vote transactions each
     * end on their own after one answer.
     */
    public void detachListeners() {
        if (childListener != null) {
            messagesRef.removeEventListener(childListener);
        }
    }

    /**
     * Set this before the first load completes: the first-load signal and initialLoadDone are
     * recorded only when a listener is present at that moment.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
