/*
 * Screen for sending a free-text message that is saved as a ParseFeedback object. The intent extra
 * type_key selects the mode and sets the title and hint, and any other value closes the screen. On
 * send, a non-blank message is saved in the background with the current user and a type string. A
 * question report also points to the question given by question_id_key. Success thanks the user
 * and closes the screen; failure leaves it open with an error toast.
 */
package com.teldedor.zagapps.activities.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.parse.ParseFeedback;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.titleTxt)
    HumTextView titleTxt;
    @BindView(R.id.feedbackEdit)
    HumEditText feedbackEdit;

    private int feedbackType;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // getExtras() is used without a null check, so the activity must be started with extras. A
        // missing type_key reads as 0, which falls to default and finishes.
        feedbackType = getIntent().getExtras().getInt("type_key");
        // This is only used for type 3 and may be null for the other types.
        questionId = getIntent().getExtras().getString("question_id_key");

        // 1 = feedback, 2 = problem report, 3 = question report
        switch (feedbackType) {
            case 1:
                titleTxt.setText("Feedback");
                feedbackEdit.setHint("Write you feedback");
                break;
            case 2:
                titleTxt.setText("Report a problem");
                feedbackEdit.setHint("Report your problem");
                break;
            case 3:
                titleTxt.setText("Report question");
                feedbackEdit.setHint("Report inappropriate content");
                break;
            default:
                // finish() only marks the activity to close; onCreate still returns normally
                // afterwards.
                finish();
                break;
        }
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }

    @OnClick(R.id.sendBtn)
    public void sendBtnOnClick() {

        // The emptiness check trims the text, but the message saved below keeps the text exactly
        // as typed.
        if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
            Toast.makeText(this, "Provide you message!", Toast.LENGTH_LONG).show();
        } else {
            ParseFeedback feedback = new ParseFeedback();
            feedback.setUser(ParseUser.getCurrentUser());
            feedback.setMessage(feedbackEdit.getText().toString());
            // The switch below overwrites this preset for types 1 to 3, the only types that remain
            // after onCreate.
            feedback.setType((feedbackType == 1) ? "FEEDBACK" : "PROBLEM");

            switch (feedbackType){
                case 1 :
                    feedback.setType("FEEDBACK");
                    break;
                case 2 :
                    feedback.setType("PROBLEM");
                    break;
                case 3:
                    feedback.setType("INAPPROPRIATE_CONTENT");
                    // createWithoutData makes a pointer to an existing question by id without
                    // fetching it.
                    feedback.setQuestion(ParseQuestion.createWithoutData(ParseQuestion.class, questionId));
                    break;
            }


            feedback.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // A null exception means the save succeeded.
                    if (e == null) {
                        Toast.makeText(FeedbackActivity.this, "Thank you!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // On failure the screen stays open with the text intact, so the user can
                        // tap send again.
                        Toast.makeText(FeedbackActivity.this, "Unable to send your message. Check your connectivity!", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
