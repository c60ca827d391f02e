/*
 * Drives a question's comment screen: it loads that question's comments through "getComments",
 * posts new ones through "createComment", and fills the comment input's drop-down with hashtag and
 * mention suggestions. start must run first because it stores the question id that both cloud
 * calls send. bind must run before any typing because it creates the shared adapter and stores the
 * input that the search callbacks write into. The topic and people searches fill the same adapter,
 * so the result that arrives last replaces the suggestions. A successful post reloads the list and
 * broadcasts the updated question on the EventBus.
 */
package com.teldedor.zagapps.presenters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.mappers.CommentMapper;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseComment;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.receivers.NotificationHelper;
import com.teldedor.zagapps.util.HashtagTokenizer;
import com.teldedor.zagapps.view.CommentListView;
import com.teldedor.zagapps.wrappers.QuestionCarrier;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CommentsPresenter extends MvpBasePresenter<CommentListView> {

    /**
     * Set from the bundle by start and sent with every comment load and every post.
     */
    private String questionId;
    private Context context;
    /**
     * Set by bind. The search callbacks use it to check for and open the drop-down.
     */
    private HumMultiAutoCompleteEditText commentInput;
    /**
     * Created by bind and shared by topic and people suggestions. Each search result clears it and
     * fills it again.
     */
    private ArrayAdapter<String> adapter;

    public void start(Bundle bundle) {
        questionId = bundle.getString("question_id_key");
        loadComments();
        NotificationHelper.cancelNotification(questionId);
    }

    public void loadComments() {
        // Loading is switched on before the request, and the callback switches it off on success
        // and on error alike.
        if (getView() != null) getView().setLoading(true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        ParseCloud.callFunctionInBackground("getComments", params, new FunctionCallback<List<ParseComment>>() {
            @Override
            public void done(List<ParseComment> comments, ParseException e) {
                if (e == null) {
                    // On error no comments are passed, so the list already shown stays.
                    if (getView() != null) getView().showComments(CommentMapper.map(comments));
                }
                if (getView() != null) getView().setLoading(false);
            }
        });
    }

    /**
     * The comment text and the mentions list go to the server unchanged, and the server answers
     * with the updated question.
     */
    public void postComment(String comment, ArrayList<String> mentions) {
        // save comment
        HashMap<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("comment", comment);
        params.put("mentions", mentions);
        ParseCloud.callFunctionInBackground("createComment", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion question, ParseException e) {
                if (e == null) {
                    // reload comments
                    loadComments();
                    // broadcast changed question object
                    EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(question)));
                } else {
                    // A failed post is only logged: the view isn't told and the list isn't
                    // reloaded.
                    Log.e("", "failed to save comment: " + e.getMessage());
                }
            }
        });
    }

    public void bind(Context context, HumMultiAutoCompleteEditText commentInput) {
        this.context = context;
        this.commentInput = commentInput;

        // init adapter for auto complete view
        adapter =
                new ArrayAdapter<>(context, R.layout.item_auto_complete);
        // With auto-notify off, clear and addAll in the search callbacks don't each refresh the
        // drop-down. The single notifyDataSetChanged after refilling does it.
        adapter.setNotifyOnChange(false);
        commentInput.setAdapter(adapter);
        commentInput.setTokenizer(new HashtagTokenizer());
        // The drop-down offers suggestions only once at least two characters of the current token
        // are typed.
        commentInput.setThreshold(2);

        // auto complete hashtag
        commentInput.setOnHashTagTextChangedListener(new HumMultiAutoCompleteEditText.OnHashTagTextChangedListener() {
            @Override
            public void onHashTagTextChanged(String hashTag) {
                // Only non-empty tags of at most three characters query the server. Longer tags
                // send no new search and leave the last suggestions in the adapter.
                if (!TextUtils.isEmpty(hashTag) && hashTag.length() <= 3) {
                    searchTopics(hashTag);
                }
            }
        });

        // auto complete mention
        commentInput.setOnMentionTextChangedListener(new HumMultiAutoCompleteEditText.OnMentionTextChangedListener() {
            @Override
            public void onMentionTextChanged(String mention) {
                // Mentions of up to five characters are searched. searchPeople drops the first
                // character before sending, so for a mention "@ann" the server gets "ann".
                if (!TextUtils.isEmpty(mention) && mention.length() <= 5) {
                    searchPeople(mention);
                }
            }
        });
    }

    /*
    * search Topic with query
    * @param query Topic name to search
    */
    private void searchTopics(String query) {
        ParseQuery<ParseTopic> hashtagQuery = new ParseQuery<>(ParseTopic.class);
        // The match is case-insensitive on the lowercased, trimmed query, quoted so it is matched
        // literally, not as a regex.
        hashtagQuery.whereMatches(ParseTopic.Columns.nl.name(), Pattern.quote(query.toLowerCase().trim()), "i");
        // At most 30 topics are returned, those with the most questions first.
        hashtagQuery.setLimit(30);
        hashtagQuery.orderByDescending(ParseTopic.Columns.questionsCount.name());
        hashtagQuery.findInBackground(new FindCallback<ParseTopic>() {
            @Override
            public void done(List<ParseTopic> topicList, ParseException e) {
                if (e == null) {
                    // update adapter
                    ArrayList<String> topicNameList = new ArrayList<>();
                    for (ParseTopic topic : topicList) {
                        topicNameList.add(topic.getName());
                    }

                    // This replaces any earlier suggestions, including usernames left by a mention
                    // search.
                    adapter.clear();
                    adapter.addAll(topicNameList);
                    adapter.notifyDataSetChanged();

                    // show drop down
                    if (!commentInput.isPopupShowing() && topicNameList.size() > 0) commentInput.showDropDown();
                } else {
                    Log.e("topicList", "Error: " + e.getMessage());
                }
            }
        });
    }

    /*
     * search People with query
     * @param query People username to search
     */
    private void searchPeople(String query) {
        // cloud call to searchPeople
        HashMap<String, Object> params = new HashMap<>();
        // substring(1) would throw on an empty string, but the listener in bind only passes
        // non-empty mentions.
        params.put(ExtendedParseUser.Columns.username.name(), query.substring(1).trim());
        ParseCloud.callFunctionInBackground("searchPeople", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> userList, ParseException e) {
                if (e == null) {
                    // update adapter
                    ArrayList<String> userNameList = new ArrayList<>();
                    for (ParseUser user: userList) {
                        // Each suggestion is "@" plus the username, for example "@anna".
                        userNameList.add("@" + user.getUsername());
                    }

                    adapter.clear();
                    adapter.addAll(userNameList);
                    adapter.notifyDataSetChanged();

                    // show drop down
                    if (!commentInput.isPopupShowing() && userNameList.size() > 0) commentInput.showDropDown();
                } else {
                    Log.e("topicList", "Error: " + e.getMessage());
                }
            }
        });
    }

}
