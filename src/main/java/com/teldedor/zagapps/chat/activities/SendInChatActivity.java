/*
 * Lets the user pick one of their chats and then opens MessagesActivity for that chat, passing the
 * question id this screen was started with. The chats are read live from the Firebase Realtime
 * Database node user-chats/<current user id>. SelectChatAdapter reports selection changes, which
 * show or hide sendBtn and set selectedChatId. A new chat can also be created through
 * NewChatActivity, and its result is sent on straight away. The adapter listens to the database
 * until onDestroy stops it.
 */
package com.teldedor.zagapps.chat.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.SelectChatAdapter;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.parse.ParseUser;

public class SendInChatActivity extends AppCompatActivity {

	@BindView(R.id.chatsRecycler) RecyclerView chatsRecycler;
	private SelectChatAdapter chatsAdapter;
	private com.google.firebase.database.DatabaseReference chatsReference;
	@BindView(R.id.sendBtn) HumImageButton sendBtn;
	private String questionId;
	private String selectedChatId;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_in_chat);
		ButterKnife.bind(this);
		AppUtils.setScreenName(this, FirebaseAnalytics.getInstance(this), AnalyticsNames.screenSendQuestionInChat);
		questionId = getIntent().getStringExtra("question_id_key");
		// ParseUser.getCurrentUser() must return a logged-in user here; the reference points at
		// that user's chat list.
		chatsReference = FirebaseDatabase.getInstance().getReference().child("user-chats").child(ParseUser.getCurrentUser().getObjectId());
		setupChatsRecycler();
	}

	private void setupChatsRecycler() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// The query sorts by timestamp in ascending order. Reverse layout together with
		// stack-from-end draws the list in reverse adapter order from the top, so the chat with
		// the highest timestamp appears first.
		layoutManager.setReverseLayout(true);
		layoutManager.setStackFromEnd(true);
		chatsAdapter = new SelectChatAdapter(this, chatsReference.orderByChild("timestamp"));
		chatsRecycler.setLayoutManager(layoutManager);
		((SimpleItemAnimator) chatsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
		chatsRecycler.setAdapter(chatsAdapter);
		chatsAdapter.setListener(new SelectChatAdapter.SelectionListener() {
			// Only one chat id is held at a time. A deselect clears selectedChatId and hides
			// sendBtn, which leaves sendBtnOnClick with nothing to send.
			@Override public void onSelectionChanged(boolean selected, String chatId) {
				if (selected) {
					SendInChatActivity.this.sendBtn.setVisibility(View.VISIBLE);
					SendInChatActivity.this.selectedChatId = chatId;
				} else {
					SendInChatActivity.this.sendBtn.setVisibility(View.GONE);
					SendInChatActivity.this.selectedChatId = null;
				}
			}
		});
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (chatsAdapter != null)
			chatsAdapter.stopListening();
	}

	@OnClick(R.id.backBtn) public void backOnClick() {
		finish();
	}

	@OnClick(R.id.newChatBtn) public void newChatOnClick() {
		// Request code 1000 must match the check in onActivityResult.
		NewChatActivity.start(this, 1000);
	}

	@OnClick(R.id.sendBtn) public void sendBtnOnClick() {
		// Both ids are required, and a tap with either missing does nothing. After opening the
		// chat this screen finishes, so going back skips it.
		if (selectedChatId != null && questionId != null) {
			MessagesActivity.start(this, selectedChatId, questionId);
			finish();
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1000) {
			// The newly created chat becomes the selection and is sent at once, so creating a chat
			// from here delivers the question without another tap.
			selectedChatId = data.getStringExtra("chat_id_key");
			sendBtnOnClick();
		}
	}

	public static void start(Context context, String questionId) {
		Intent intent = new Intent(context, SendInChatActivity.class);
		intent.putExtra("question_id_key", questionId);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
	}
}
