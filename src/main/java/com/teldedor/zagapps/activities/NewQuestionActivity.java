/*
 * Runs the screen for writing a question, with a 120-character text field, a pager of option
 * fragments with a progress indicator, and an optional place from Google Places. The presenter
 * holds the question state: it reads a chat id, takes the text field, fetches, stores and clears
 * the place, and on submit calls uploadQuestion with an id. That call starts UploadQuestionService
 * and closes the screen. The location card follows a stored preference: showing the card enables
 * the preference and fetches the current place, and hiding it disables the preference and clears
 * the place.
 */
package com.teldedor.zagapps.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.OptionsPagerAdapter;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ProgressIndicator;
import com.teldedor.zagapps.fragments.newQuestion.QuestionFormCallback;
import com.teldedor.zagapps.presenters.NewQuestionPresenter;
import com.teldedor.zagapps.services.UploadQuestionService;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppPreferences;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.NewQuestionView;

public class NewQuestionActivity extends BasePresenterActivity implements GoogleApiClient.OnConnectionFailedListener, NewQuestionView {

    private FirebaseAnalytics analytics;
    /**
     * enableAutoManage ties connect and disconnect to this activity's lifecycle. Failures are
     * reported to onConnectionFailed.
     */
    private GoogleApiClient locationClient;

    @BindView(R.id.addLocationBtn)
    LinearLayout addLocationBtn;

    @BindView(R.id.locationContainer)
    LinearLayout locationContainer;

    @BindView(R.id.locationAddressImg)
    AppCompatImageView locationAddressImg;

    @BindView(R.id.locationAddressTxt)
    HumTextView locationAddressTxt;

    @BindView(R.id.clearLocationBtn)
    AppCompatImageView clearLocationBtn;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.questionEdit)
    HumMultiAutoCompleteEditText questionEdit;

    @BindView(R.id.countTxt)
    HumTextView countTxt;

    @BindView(R.id.viewPagerIndicator)
    ProgressIndicator viewPagerIndicator;

    /**
     * Assigned in setupViewPager. The paste listener and getCallback both rely on it.
     */
    OptionsPagerAdapter pagerAdapter;

    @Override
    public MvpPresenter createPresenter() {
        return new NewQuestionPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_question);
        ButterKnife.bind(this);
        FirebaseCrash.log("NewQuestionActivity");

        analytics = FirebaseAnalytics.getInstance(this);
        AppUtils.setScreenName(this, analytics, AnalyticsNames.screenCreateQuestion);

        ((NewQuestionPresenter) presenter).readChatId(this);
        ((NewQuestionPresenter) presenter).setQuestionInput(questionEdit);
        setupLocationClient();
        // The paste listener registered here uses pagerAdapter, which setupViewPager assigns on
        // the next line. A paste can only arrive after onCreate returns.
        setupCharacterCount();
        setupViewPager();
    }

    public void setupCharacterCount() {
        // Caps the text at 120 characters and hands countTxt to the field as its counter view.
        questionEdit.setMaxLength(120, countTxt);
        questionEdit.setOnPastUrlListener(new HumMultiAutoCompleteEditText.OnPastUrlListener() {
            @Override
            public void onPastUrl(String url) {
                // A pasted URL is passed on to the option fragments through the adapter.
                pagerAdapter.applyText(url);
            }
        });
    }

    public void setupViewPager() {
        viewPagerIndicator.setProgress(0);
        pagerAdapter = new OptionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps pages within two positions of the current one alive, so their fragments keep their
        // input.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On every page change the adapter is told which fragment is selected, the
                // indicator moves to that position, and the keyboard is hidden.
                pagerAdapter.selectFragment(position);
                viewPagerIndicator.setProgress(position);
                AppUtils.hideKeyboard(NewQuestionActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupLocationClient() {
        locationClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
        // Once connected, the card opens by itself if the preference is on and the presenter has
        // no place yet.
        locationClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                if (AppPreferences.isLocationEnabled(NewQuestionActivity.this) && !((NewQuestionPresenter) presenter).hasLocation()) {
                    showLocationCard();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }

    @OnClick(R.id.addLocationBtn)
    public void addLocationOnClick() {
        // Toggles by the stored preference, not by what is on screen. With the preference on, a
        // tap hides the card and turns the preference off.
        if (AppPreferences.isLocationEnabled(this)) {
            hideLocationCard();
        } else {
            showLocationCard();
        }
    }

    @OnClick({R.id.locationAddressImg, R.id.locationAddressTxt})
    public void locationOnClick() {
        PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();

        try {
            // Request code 1001 is matched in onActivityResult. A Play services error is only
            // printed, and the user sees nothing.
            startActivityForResult(intentBuilder.build(this), 1001);
            overridePendingTransition(0, 0);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.clearLocationBtn)
    public void clearLocationOnClick() {
        hideLocationCard();
    }

    @OnClick(R.id.createBtn)
    public void createQuestion() {
        ((NewQuestionPresenter) presenter).submitQuestion();
    }

    @Override
    public void showMessage(String title) {
        Toast.makeText(NewQuestionActivity.this, title, Toast.LENGTH_LONG).show();
    }

    @Override
    public void uploadQuestion(Long questionId) {
        Intent uploadService = new Intent(getApplicationContext(), UploadQuestionService.class);
        uploadService.putExtra("question_key", questionId);
        startService(uploadService);
        AppUtils.logEventWithUser(analytics, AnalyticsNames.actionQuestionCreated);
        finish();
    }

    @Override
    public void showLocation(String message) {
        locationAddressTxt.setText(message);
    }

    @Override
    public QuestionFormCallback getCallback() {
        // Submission works with the option fragment on the page currently shown.
        return pagerAdapter.getOptionsFragment(viewPager.getCurrentItem());
    }

    private void showLocationCard() {
        // The preference is enabled before the fetch. A permission request with code 1000 is
        // resolved in onRequestPermissionsResult.
        AppPreferences.enableLocation(NewQuestionActivity.this);
        ((NewQuestionPresenter) presenter).fetchCurrentPlace(locationClient, this);
        locationContainer.setVisibility(View.VISIBLE);
        addLocationBtn.setVisibility(View.GONE);
    }

    private void hideLocationCard() {
        AppPreferences.disableLocation(NewQuestionActivity.this);
        ((NewQuestionPresenter) presenter).clearLocation();
        // Resets the placeholder so the next time the card is shown, this text appears until
        // showLocation replaces it.
        locationAddressTxt.setText("Finding nearby places...");
        locationContainer.setVisibility(View.GONE);
        addLocationBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure only shows a toast, and the location controls stay on screen.
        Toast.makeText(NewQuestionActivity.this, "Google API Client failed to connect!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The picture dialog's storage request is handed on to it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000: {
                // A grant retries the place fetch. A denial, or an empty result, hides the card,
                // which also turns the location preference off.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((NewQuestionPresenter) presenter).fetchCurrentPlace(locationClient, this);
                } else {
                    hideLocationCard();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker leaves the current place unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    ((NewQuestionPresenter) presenter).setPlace(PlacePicker.getPlace(NewQuestionActivity.this, data));
            }
        }
    }

}
