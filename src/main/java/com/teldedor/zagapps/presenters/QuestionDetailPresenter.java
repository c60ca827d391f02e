/*
 * Loads one question by id and then its comments, posts new comments with mentions, and feeds
 * hashtag and mention suggestions into an autocomplete edit text. setQuestionId must run first,
 * because it stores the id that loadComments and createComment read. A posted comment reloads the
 * comments and broadcasts the updated question on EventBus. setupMentionInput stores the edit text
 * and one adapter. The suggestion callbacks fill that shared adapter, so whichever response
 * arrives last sets the list.
 */
package com.teldedor.zagapps.presenters;

import android.content.Context;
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
import com.teldedor.zagapps.view.QuestionDetailView;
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

public class QuestionDetailPresenter extends MvpBasePresenter<QuestionDetailView> {
    private String questionId;
    private HumMultiAutoCompleteEditText editText;
    private ArrayAdapter<String> suggestionAdapter;
    private Context context;

    /**
     * The id is stored before loading starts, because the loadQuestion callback triggers
     * loadComments, which reads the field. Any notification for this question is also cancelled.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
        loadQuestion(questionId);
        NotificationHelper.cancelNotification(questionId);
    }

    public void loadQuestion(String questionId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("questionId", questionId);

        // The error is not checked. A null or empty list, whether it comes from a failure or from
        // no match, shows the message and closes the view.
        ParseCloud.callFunctionInBackground("getQuestionById", data, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> parseQuestions, ParseException e) {
                if (getView() != null) {
                    if (parseQuestions != null && parseQuestions.size() > 0) {
                        // Only the first mapped question is shown. Comments load only after a
                        // question is found, so a missing question never requests them.
                        getView().showQuestion(QuestionMapper.map(parseQuestions).get(0));
                        loadComments();
                    } else {
                        getView().showError("Inactive question OR deleted by author.");
                        getView().close();
                    }
                }
            }
        });
    }

    public void loadComments() {
        HashMap<String, Object> data = new HashMap<>();
        // This uses the questionId field, not the argument to loadQuestion. A failure leaves the
        // shown comments unchanged and reports nothing.
        data.put("questionId", questionId);

        ParseCloud.callFunctionInBackground("getComments", data, new FunctionCallback<List<ParseComment>>() {
            public void done(List<ParseComment> comments, ParseException e) {
                if (e == null) {
                    if (getView() != null) {
                        getView().showComments(CommentMapper.map(comments));
                    }
                }
                if (getView() != null) {

                }
            }
        });
    }

    public void createComment(String comment, ArrayList<String> mentions) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("questionId", questionId);
        data.put("comment", comment);
        data.put("mentions", mentions);
        ParseCloud.callFunctionInBackground("createComment", data, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion parseQuestion, ParseException e) {
                if (e == null) {
                    // The cloud function returns the updated question. Comments are reloaded, and
                    // the question is broadcast as a QuestionCarrier to any EventBus subscribers.
                    loadComments();
                    EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(parseQuestion)));
                } else {
                    Log.e("", "failed to save comment: " + e.getMessage());
                    if (getView() != null)
                        getView().showError(e.getMessage());
                }
            }
        });
    }

    public void setupMentionInput(Context context, HumMultiAutoCompleteEditText editText) {
        this.context = context;
        this.editText = editText;
        // One adapter serves both topic and people suggestions. Each response clears it and
        // refills it.
        suggestionAdapter = new ArrayAdapter<>(context, R.layout.item_auto_complete);
        // With auto-notify off, clear and addAll do not each refresh the list. The single
        // notifyDataSetChanged call in each callback does it once.
        suggestionAdapter.setNotifyOnChange(false);
        editText.setAdapter(suggestionAdapter);
        editText.setTokenizer(new HashtagTokenizer());
        // The dropdown appears only after at least 2 characters have been typed.
        editText.setThreshold(2);
        editText.setOnHashTagTextChangedListener(new HumMultiAutoCompleteEditText.OnHashTagTextChangedListener() {
            @Override
            public void onHashTagTextChanged(String text) {
                // A topic request is sent only while the text has 1 to 3 characters. Longer text
                // sends no request, and the adapter keeps the last list it received.
                if (!TextUtils.isEmpty(text) && text.length() <= 3) {
                    loadTopicSuggestions(text);
                }
            }
        });
        editText.setOnMentionTextChangedListener(new HumMultiAutoCompleteEditText.OnMentionTextChangedListener() {
            @Override
            public void onMentionTextChanged(String text) {
                // A people request is sent only while the text has 1 to 5 characters.
                if (!TextUtils.isEmpty(text) && text.length() <= 5) {
                    loadPeopleSuggestions(text);
                }
            }
        });
    }

    private void loadTopicSuggestions(String s) {
        ParseQuery<ParseTopic> query = new ParseQuery<>(ParseTopic.class);
        // typed text is quoted so it is matched literally, not as a regex
        query.whereMatches(ParseTopic.Columns.nl.name(), Pattern.quote(s.toLowerCase().trim()), "i");
        // Returns at most 30 topics, with the most-asked topics first.
        query.setLimit(30);
        query.orderByDescending(ParseTopic.Columns.questionsCount.name());
        query.findInBackground(new FindCallback<ParseTopic>() {
            @Override
            public void done(List<ParseTopic> objects, ParseException e) {
                if (e == null) {
                    ArrayList<String> topicListNames = new ArrayList<>();
                    for (ParseTopic topic : objects) {
                        topicListNames.add(topic.getName());
                    }
                    suggestionAdapter.clear();
                    suggestionAdapter.addAll(topicListNames);
                    suggestionAdapter.notifyDataSetChanged();
                    // The dropdown is opened only when it is not already showing and there is at
                    // least one name to offer.
                    if (!editText.isPopupShowing() && topicListNames.size() > 0) {
                        editText.showDropDown();
                    }
                } else {
                    Log.e("topicList", "Error: " + e.getMessage());
                }
            }
        });
    }

    private void loadPeopleSuggestions(String s) {
        HashMap<String, Object> data = new HashMap<>();
        // The first character is dropped before trimming. For example, "@jo " becomes "jo", and a
        // one-character text becomes an empty search.
        data.put(ExtendedParseUser.Columns.username.name(), s.substring(1).trim());

        ParseCloud.callFunctionInBackground("searchPeople", data, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> parseUsers, ParseException e) {
                if (e==null) {
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ParseUser parseUser : parseUsers) {
                        // Usernames get an "@" prefix, so a chosen suggestion is inserted in
                        // mention form.
                        userNames.add("@"+parseUser.getUsername());
                    }
                    suggestionAdapter.clear();
                    suggestionAdapter.addAll(userNames);
                    suggestionAdapter.notifyDataSetChanged();
                    if (!editText.isPopupShowing() && userNames.size() > 0) {
                        editText.showDropDown();
                    }
                }
                else {
                    Log.e("topicList", "Error: "+e.getMessage());
                }
            }
        });
    }
}
