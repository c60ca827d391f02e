/*
 * Builds a question around a web link. The user types or pastes a URL, or picks one from a web
 * search; a Parse cloud function returns its metadata, and the result is shown as a single
 * attachment. Once an attachment is present the option inputs become visible, starting with two
 * and growing to four through the add button. fillQuestion reads the option texts and the
 * attachment list only after validateInputs confirms a URL and the first two options. Deleting the
 * attachment hides the options again and empties the list.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.WebViewActivity;
import com.teldedor.zagapps.customViews.HumCountableEditTextContainer;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.parse.ParseMetaData;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionsUrlFragment extends QuestionFormCallback {

    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;
    @BindView(R.id.searchContainer)
    RelativeLayout searchContainer;
    @BindView(R.id.urlEditText)
    HumEditText urlEditText;
    @BindView(R.id.searchGoogleBtn)
    HumTextView searchGoogleBtn;
    @BindView(R.id.urlAttachmentTxt)
    HumTextView urlTxt;
    @BindView(R.id.urlProgressBar)
    ProgressBar urlProgressBar;
    @BindView(R.id.titleAttachmentTxt)
    HumTextView titleTxt;
    @BindView(R.id.attachmentsContainer)
    RelativeLayout attachmentsContainer;
    @BindView(R.id.descriptionAttachmentTxt)
    HumTextView descriptionTxt;
    @BindView(R.id.deleteAttachmentImgBtn)
    HumImageButton deleteAttachmentImgBtn;
    @BindView(R.id.pictureAttachment)
    SimpleDraweeView pictureAttachment;
    @BindView(R.id.addAnotherImgBtn)
    AppCompatImageButton addAnotherImgBtn;
    /**
     * Holds at most one element, because showAttachment clears the list before adding and the
     * delete button clears it. validateInputs treats an empty list as "no URL yet".
     */
    List<Attachment> attachments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options_url, container, false);
        ButterKnife.bind(this, view);
        // The watcher is attached after binding because it needs urlEditText, and it is attached
        // once per created view.
        addUrlWatcher();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //To label the first two default options
        HumCountableEditTextContainer container = (HumCountableEditTextContainer) mainContainer.getChildAt(0);
        container.setHintText("Option 1");

        container = (HumCountableEditTextContainer) mainContainer.getChildAt(1);
        container.setHintText("Option 2");
    }

    private void addUrlWatcher() {
        //Listening which changes the user makes on the url edittext
        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (count > 1) {
                    if (charSequence.length() > 0 && charSequence.toString().startsWith("http")) {
                        fetchMetaData(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //Listening when the user clicks on the add another buttons
    @OnClick(R.id.addAnotherImgBtn)
    public void addAnotherOnClick() {
        int totalChilds = mainContainer.getChildCount();
        // This count check caps the list at four inputs even if the button is shown again later.
        // From two children a tap adds "Option 3"; from three it adds "Option 4" and hides the
        // button.
        if (totalChilds < 4) {
            int optionNumber = totalChilds + 1;
            HumCountableEditTextContainer container = new HumCountableEditTextContainer(getContext(), "Option " + optionNumber);
            // The top margin spaces each new input below the one before it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.space_extra_small), 0, 0);
            container.setLayoutParams(params);
            mainContainer.addView(container);

            if (mainContainer.getChildCount() == 4) {
                addAnotherImgBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void fillQuestion(ParseQuestion questionToSave) {
        if (validateInputs()) {
            List<Option> options = new ArrayList<>();
            //Looping all the possible options and adding this to the parsenQuestion
            for (int i = 0; i < mainContainer.getChildCount(); i++) {
                String text = ((HumCountableEditTextContainer) mainContainer.getChildAt(i)).getText();
                if (!TextUtils.isEmpty(text.trim())) {
                    options.add(new Option(options.size() + 1, text, null));
                }
            }
            questionToSave.setOptions(options);
            questionToSave.setAttachments(attachments);
        }
    }

    @Override
    public boolean validateInputs() {
        //Checking if the user has entered a url and at least two options
        if(attachments.size() == 0){
            Toast.makeText(HumApplication.getInstance(), "Provide a url", Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(((HumCountableEditTextContainer) mainContainer.getChildAt(0)).getText())){
            Toast.makeText(HumApplication.getInstance(), "Provide at least two options", Toast.LENGTH_LONG).show();
        }else if(TextUtils.isEmpty(((HumCountableEditTextContainer) mainContainer.getChildAt(1)).getText())){
            Toast.makeText(HumApplication.getInstance(), "Provide at least two options", Toast.LENGTH_LONG).show();
        }else return true;

        return false;
    }

    @Override
    public void onUrlEntered(String url) {

    }

    private void fetchMetaData(String url) {
        //To get all the metadata from the url
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        urlProgressBar.setVisibility(View.VISIBLE);
        ParseCloud.callFunctionInBackground("getMetaDataForUrl", params, new FunctionCallback<ParseMetaData>() {
            @Override
            public void done(ParseMetaData parseMetaData, ParseException e) {
                // The callback can arrive after the user has left, so touching the views is
                // skipped when the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (e == null) {
                        searchContainer.setVisibility(View.GONE);
                        attachmentsContainer.setVisibility(View.VISIBLE);
                        mainContainer.setVisibility(View.VISIBLE);
                        addAnotherImgBtn.setVisibility(View.VISIBLE);
                        showAttachment(parseMetaData);
                    } else {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the text fires the watcher with zero inserted characters, so it
                    // does not start another fetch. This runs on both success and failure.
                    urlEditText.setText("");
                    urlProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showAttachment(ParseMetaData parseMetaData) {
        //Showing the attachment
        Attachment attachment = new Attachment(4, parseMetaData.getUrl(), parseMetaData.getImageUrl(), parseMetaData.getTitle(), parseMetaData.getDescription());
        titleTxt.setText(attachment.title);
        descriptionTxt.setText(attachment.description);
        pictureAttachment.setImageURI(Uri.parse(attachment.image));
        urlTxt.setText(attachment.url);

        attachments.clear();
        attachments.add(attachment);
        AppUtils.hideKeyboard(this);
    }

    @OnClick(R.id.deleteAttachmentImgBtn)
    public void deleteAttachmentOnClick() {
        searchContainer.setVisibility(View.VISIBLE);
        attachmentsContainer.setVisibility(View.GONE);
        addAnotherImgBtn.setVisibility(View.GONE);
        mainContainer.setVisibility(View.GONE);
        // With the list empty, validateInputs fails until another URL is fetched.
        attachments.clear();
    }

    @OnClick(R.id.searchGoogleBtn)
    public void searchGoogleClicked(){
        // The typed text is appended as it is, and an empty field opens the plain search page. The
        // chosen page's URL comes back through onActivityResult under the same request code.
        String query = "https://www.google.com/search?q=";
        if(!TextUtils.isEmpty(urlEditText.getText())){
            query += urlEditText.getText();
        }
        WebViewActivity.start(this, query, 8872);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 8872:
                if(resultCode == Activity.RESULT_OK){
                    // Setting the returned URL replaces the whole text. The watcher sees this as a
                    // multi-character insertion and fetches the metadata if the text starts with
                    // "http".
                    urlEditText.setText(data.getStringExtra("extra_url"));
                }
                break;
        }
    }
}
