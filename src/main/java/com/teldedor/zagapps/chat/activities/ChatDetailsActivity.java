/*
 * Chat settings screen: shows the chat's title and members and lets the user rename the chat, add
 * members or leave it. The chat id comes from the extra_chat_id extra and is handed to the
 * presenter, which answers through showChat, showParticipants, showError and onChatLeft. Adding
 * members runs AddChatMembersActivity for a result and reloads the list on success. Leaving
 * returns RESULT_OK, which MessagesActivity takes as its cue to close.
 */
package com.teldedor.zagapps.chat.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.ChatMemberAdapter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.presenters.ChatInfoPresenter;
import com.teldedor.zagapps.chat.views.ChatListView;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public class ChatDetailsActivity extends MvpActivity implements
        ChatListView {

    private ChatMemberAdapter membersAdapter;

    @BindView(R.id.membersRecycler)
    RecyclerView membersRecycler;
    @BindView(R.id.saveTitleBtn)
    HumTextView saveTitleBtn;
   @BindView(R.id.titleEdit)
    HumEditText titleEdit;

    @Override
    public MvpPresenter createPresenter() {
        return new ChatInfoPresenter();
    }

    /**
     * The launch intent must carry extras, since getExtras is dereferenced directly. The adapter
     * is set up before the presenter gets the chat id, so member data always has a list to land
     * in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_details);
        ButterKnife.bind(this);
        setupMembersList();
        ((ChatInfoPresenter) presenter).setChatId(getIntent().getExtras().getString("extra_chat_id"));
    }

    private void setupMembersList() {
        membersAdapter = new ChatMemberAdapter(this);
        membersRecycler.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) membersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        membersRecycler.setAdapter(membersAdapter);
    }

    @OnClick(R.id.backBtn)
    public void backOnClick(View view) { finish(); }

    /**
     * Sends the title exactly as typed, untrimmed and possibly empty; no check happens here.
     */
    @OnClick(R.id.saveTitleBtn)
    public void saveTitleOnClick(View view) { ((ChatInfoPresenter) presenter).renameChat(titleEdit.getText().toString()); }

    @OnClick(R.id.addMemberLayout)
    public void addMemberOnClick(View view) {
        AddChatMembersActivity.start(this, ((ChatInfoPresenter) presenter).getChatId());
    }

    /**
     * Leaving happens only after the user confirms with Yes; Cancel just closes the dialog.
     */
    @OnClick(R.id.leaveChatBtn)
    public void leaveChatOnClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { ((ChatInfoPresenter) presenter).leaveChat(); }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Any RESULT_OK reloads the members, whatever the request code; AddChatMembersActivity is the
     * only screen started for a result from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) ((ChatInfoPresenter) presenter).loadMembers();
    }

    @Override
    public void showParticipants(List<User> participants) { membersAdapter.setMembers(participants); }

    /**
     * The title is filled before the watcher is attached, so the programmatic setText does not
     * reveal the save button. Any later edit shows it, even one that restores the original title.
     */
    @Override
    public void showChat(ParseChat chat) {
        titleEdit.setText(chat.getTitle());
        saveTitleBtn.setVisibility(View.GONE);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (saveTitleBtn.getVisibility() != View.VISIBLE)
                    saveTitleBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    @Override
    public void showError(String msg) { Toast.makeText(this, msg, Toast.LENGTH_LONG).show(); }

    /**
     * MessagesActivity opened this screen with request code 1000, and this RESULT_OK makes it
     * finish too, since the chat was left.
     */
    @Override
    public void onChatLeft() {
        setResult(RESULT_OK);
        finish();
    }
}
