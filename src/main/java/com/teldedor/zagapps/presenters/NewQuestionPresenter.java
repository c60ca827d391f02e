/*
 * Collects the parts of a new question as the screen reports them, then assembles them in
 * submitQuestion. readChatId and setQuestionInput set up state beforehand, and setPlace,
 * fetchCurrentPlace and clearLocation manage the optional place. submitQuestion validates the
 * input, builds a ParseQuestion and stores it in QuestionCache for the view to upload.
 * setQuestionInput must run before submitQuestion, which reads the input field without a null
 * check.
 */
package com.teldedor.zagapps.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.fragments.newQuestion.OptionsPictureFragment;
import com.teldedor.zagapps.fragments.newQuestion.OptionsTippingFragment;
import com.teldedor.zagapps.fragments.newQuestion.OptionsUrlFragment;
import com.teldedor.zagapps.fragments.newQuestion.QuestionFormCallback;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.QuestionCache;
import com.teldedor.zagapps.view.NewQuestionView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Builds a new question from the typed text, the option form of the current page, the chosen place
 * and the chat it was started from. The built question is left in QuestionCache under a new id,
 * which the view hands to UploadQuestionService.
 */
public class NewQuestionPresenter extends MvpBasePresenter<NewQuestionView> {
    /**
     * Null unless the screen was opened from a chat; submitQuestion then attaches no chat.
     */
    private String chatId;
    private HumMultiAutoCompleteEditText questionInput;
    private String locationName;
    /**
     * Set and cleared together with locationName, so hasLocation can test the name alone.
     */
    private ParseGeoPoint location;

    /**
     * A question started from a chat carries that chat's id under "chat_id_key".
     */
    public void readChatId(Activity activity) {
        chatId = activity.getIntent().getStringExtra("chat_id_key");
    }

    /**
     * The #topic and @user suggestions work as in the comment box of the question details.
     */
    public void setQuestionInput(HumMultiAutoCompleteEditText questionInput) {
        this.questionInput = questionInput;
        // A separate QuestionDetailPresenter is created only to attach its suggestion behaviour to
        // this field.
        new QuestionDetailPresenter().setupMentionInput(questionInput.getContext(), questionInput);
    }

    public boolean hasLocation() {
        return locationName != null;
    }

    public void clearLocation() {
        locationName = null;
        location = null;
    }

    public void setPlace(Place place) {
        if (place == null) {
            return;
        }
        locationName = place.getName().toString();
        // The place's coordinates become a ParseGeoPoint, which submitQuestion copies onto the
        // question.
        location = new ParseGeoPoint(place.getLatLng().latitude, place.getLatLng().longitude);
        if (getView() != null) {
            getView().showLocation(locationName);
        }
    }

    /**
     * Without the location permission it is asked for (request code 1000) and the activity calls
     * again once granted. The likeliest nearby place is taken.
     */
    public void fetchCurrentPlace(GoogleApiClient client, Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 1000, 0);
            return;
        }
        Places.PlaceDetectionApi.getCurrentPlace(client, null).setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
            @Override
            public void onResult(PlaceLikelihoodBuffer likelyPlaces) {
                if (likelyPlaces.getCount() > 0) {
                    setPlace(likelyPlaces.get(0).getPlace());
                } else if (getView() != null) {
                    // The text goes to the location slot only; locationName and location keep
                    // whatever they held, so hasLocation does not change.
                    getView().showLocation("No nearby places found");
                }
                // The buffer is released after the place was passed on; setPlace has already read
                // the place's name and coordinates by this line.
                likelyPlaces.release();
            }
        });
    }

    /**
     * The text must not be blank, and the option form checks its own fields (it shows its own
     * message). Picture, rate and url forms make question types 2, 3 and 4; the text form type 1.
     */
    public void submitQuestion() {
        NewQuestionView view = getView();
        // With no attached view there is nowhere to report to or upload from, so nothing is built.
        if (view == null) {
            return;
        }
        // Trimming makes an input of only spaces count as empty.
        String text = questionInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            view.showMessage("Write your question first");
            return;
        }
        // The form is the option page currently shown; it decides the question type below and
        // writes the options last.
        QuestionFormCallback form = view.getCallback();
        if (!form.validateInputs()) {
            return;
        }
        ParseQuestion question = new ParseQuestion();
        question.setAuthor(ParseUser.getCurrentUser());
        question.setQuestion(text);
        // Checks run in the order picture, tipping, url; any other form gives TYPE_TEXT.
        question.setType(form instanceof OptionsPictureFragment ? ParseQuestion.TYPE_PICTURE
                : form instanceof OptionsTippingFragment ? ParseQuestion.TYPE_TIPPING
                : form instanceof OptionsUrlFragment ? ParseQuestion.TYPE_URL : ParseQuestion.TYPE_TEXT);
        question.setTags(questionInput.getHashTags());
        question.setMentions(questionInput.getMentions());
        // Location and name are copied only when a place was chosen, so a cleared place leaves
        // both unset on the question.
        if (location != null) {
            question.setLocation(location);
            question.setLocationName(locationName);
        }
        if (chatId != null) {
            // createWithoutData gives a pointer holding just the id, which is enough to link the
            // question to the chat without fetching it.
            question.setChat(ParseObject.createWithoutData(ParseChat.class, chatId));
        }
        // Runs after the common fields, so anything the form sets on the question overrides them.
        form.fillQuestion(question);
        // The current time in milliseconds is the cache key that the view passes on for upload.
        Long questionId = System.currentTimeMillis();
        QuestionCache.put(questionId, question);
        view.uploadQuestion(questionId);
    }
}
