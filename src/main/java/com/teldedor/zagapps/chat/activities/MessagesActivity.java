/*
 * Conversation screen for one chat; it renders and forwards taps, while the presenter does the
 * work. The presenter receives the launch intent at creation and supplies the chat id, the
 * database references and the online-status reference. Each start attaches the presenter and
 * builds a fresh MessageAdapter; each stop detaches the presenter and the adapter's listeners.
 * Messages from others show a new-messages banner when the user has scrolled back. The screen
 * closes itself when ChatDetailsActivity reports the chat was left.
 */
package com.teldedor.zagapps.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.chat.adapters.MessageAdapter;
import com.teldedor.zagapps.chat.presenters.ChatPresenter;
import com.teldedor.zagapps.chat.views.ChatInputView;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;

public class MessagesActivity extends MvpActivity
        implements ChatInputView {

    private MessageAdapter messagesAdapter;

    @BindView(R.id.infoBtn)
    HumImageButton infoBtn;
    @BindView(R.id.msgEdit)
    HumEditText msgEdit;
    @BindView(R.id.newMessagesLayout)
    LinearLayout newMessagesLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleTxt)
    HumTextView titleTxt;


    @Override
    public MvpPresenter createPresenter() { return new ChatPresenter(this); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        ((ChatPresenter) presenter).start(getIntent());
    }

    /**
     * The presenter is attached before setupMessagesList, which reads its message and
     * question-vote references for the new adapter.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((ChatPresenter) presenter).attach();
        setupMessagesList();
    }

    /**
     * Mirrors onStart in reverse: the presenter is detached, then the current adapter's listeners
     * are removed. The next start builds a replacement adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((ChatPresenter) presenter).detach();
        messagesAdapter.detachListeners();
    }

    /**
     * Runs on every start, so the adapter, scroll listener and message listener are rebuilt each
     * time.
     */
    private void setupMessagesList() {
        messagesAdapter = new MessageAdapter(this, ((ChatPresenter) presenter).getMessagesRef(),
                ((ChatPresenter) presenter).getQuestionVotesRef());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(messagesAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The spacing stays across stop and start, so only the first start adds it. The scroll
        // listener reads this start's layout manager, so it replaces the one of the last start.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.two_dp, 0));
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Once the last message is in view during a scroll-state change, the banner is no
            // longer needed and is hidden.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (linearLayoutManager.findLastVisibleItemPosition() == messagesAdapter.getItemCount() - 1 &&
                        newMessagesLayout.getVisibility() == View.VISIBLE) {
                    setNewMessagesVisibility(View.GONE);
                }
            }
        });
        messagesAdapter.setListener(new MessageAdapter.MessageListener() {
            // The user's own message always jumps the list to the end, wherever it was scrolled.
            @Override
            public void onOwnMessageAdded() {
                recyclerView.scrollToPosition(messagesAdapter.getItemCount() - 1);
            }

            // Auto-scrolls only if the message before the new one is visible. With 10 items after
            // the arrival, a last visible position of 8 gives 10 < 10, which is false, so it
            // scrolls to 9. A position of 7 gives 9 < 10 and shows the banner instead.
            @Override
            public void onOtherMessageAdded() {
                boolean farFromEnd = (linearLayoutManager.findLastVisibleItemPosition() + 2) < messagesAdapter.getItemCount();
                if (farFromEnd)
                    setNewMessagesVisibility(View.VISIBLE);
                else recyclerView.scrollToPosition(messagesAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void showMessage(String text) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTitle(String title) { titleTxt.setText(title); }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    @Override
    public void setInfoVisible(boolean visible) { infoBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE); }

    /**
     * The draft is trimmed, so whitespace-only input comes back empty.
     */
    @Override
    public String getInputText() { return msgEdit.getText().toString().trim(); }

    @Override
    public void clearInput() { msgEdit.setText(""); }

    /**
     * Opens question creation for this chat under chat_id_key, without expecting a result.
     */
    @OnClick(R.id.createQuestionBtn)
    public void createQuestionBtnOnClick() {
        Intent intent = new Intent(this, NewQuestionActivity.class);
        intent.putExtra("chat_id_key", ((ChatPresenter) presenter).getChatId());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.sendMsgBtn)
    public void sendMsgBtnOnClick() { ((ChatPresenter) presenter).sendMessage(); }

    @OnClick(R.id.backBtn)
    public void backOnClick(View view) { onBackPressed(); }

    /**
     * Request code 1000 lets onActivityResult close this screen when the details screen returns
     * RESULT_OK after the user leaves the chat.
     */
    @OnClick(R.id.infoBtn)
    public void chatDetailsOnClick(View view) {
        Intent intent = new Intent(this, ChatDetailsActivity.class);
        intent.putExtra("extra_chat_id", ((ChatPresenter) presenter).getChatId());
        startActivityForResult(intent, 1000);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000) finish();
    }

    /**
     * Opens a chat with no transition animation and without expecting a result.
     */
    public static void start(Activity srcActivity, String chatId) {
        Intent intent = new Intent(srcActivity, MessagesActivity.class);
        intent.putExtra("chat_id_key", chatId);
        srcActivity.startActivity(intent);
        srcActivity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the two-argument start, but also carries a question id under question_id_key.
     */
    public static void start(Activity srcActivity, String chatId, String questionId) {
        Intent intent = new Intent(srcActivity, MessagesActivity.class);
        intent.putExtra("chat_id_key", chatId);
        intent.putExtra("question_id_key", questionId);
        srcActivity.startActivity(intent);
        srcActivity.overridePendingTransition(0, 0);
    }

    /**
     * The online flag follows the foreground state, written through the presenter's reference:
     * false on pause, true on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((ChatPresenter) presenter).getOnlineStatusRef().setValue(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ChatPresenter) presenter).getOnlineStatusRef().setValue(true);
    }

    /**
     * Scrolls smoothly to the newest message and hides the banner at once, without waiting for the
     * scroll listener.
     */
    @OnClick(R.id.newMessagesLayout)
    public void onNewMessagesLayoutClick() {
        recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount() - 1);
        setNewMessagesVisibility(View.GONE);
    }

    private void setNewMessagesVisibility(int visibility) {
        newMessagesLayout.setVisibility(visibility);
    }
}
