/*
 * Builds a text-option question with an optional single attachment. The user fills between two and
 * four text fields in mainContainer. Once validateInputs confirms the first two are filled,
 * fillQuestion turns each non-blank field into a numbered Option and passes along the attachments
 * list. That list holds either one picked picture or one link preview fetched from a Parse cloud
 * function, and the picture and URL sections swap visibility to match.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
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
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumCountableEditTextContainer;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.fragments.AddPictureDialogFragment;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.parse.ParseMetaData;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.UriUtils;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsTextFragment extends QuestionFormCallback {

    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;

    @BindView(R.id.addAnotherImgBtn)
    AppCompatImageButton addAnotherImgBtn;

    @BindView(R.id.pictureContainer)
    RelativeLayout pictureContainer;

    @BindView(R.id.urlDeleteBtn)
    HumImageButton urlDeleteBtn;

    @BindView(R.id.urlContainer)
    RelativeLayout urlContainer;

    @BindView(R.id.urlDataContainer)
    LinearLayout urlDataContainer;

    @BindView(R.id.urlProgress)
    ProgressBar urlProgress;

    @BindView(R.id.picture)
    SimpleDraweeView picture;

    @BindView(R.id.urlTitleTxt)
    HumTextView urlTitleTxt;

    @BindView(R.id.urlPicture)
    SimpleDraweeView urlPicture;

    @BindView(R.id.addPictureIcon)
    AppCompatImageView addPictureIcon;

    @BindView(R.id.urlDescTxt)
    HumTextView urlDescTxt;

    @BindView(R.id.deletePictureBtn)
    HumImageButton deletePictureBtn;

    /**
     * Shared by the picture and URL sections. Every add below clears it first, so it holds at most
     * one attachment, and fillQuestion hands it to the question.
     */
    List<Attachment> attachments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragent_options_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The layout must start with two HumCountableEditTextContainer children, because the hint
     * setup here, validateInputs and fillQuestion all cast children 0 and 1 to that type.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HumCountableEditTextContainer) mainContainer.getChildAt(0)).setHintText("Option 1");
        ((HumCountableEditTextContainer) mainContainer.getChildAt(1)).setHintText("Option 2");
    }

    @OnClick(R.id.addAnotherImgBtn)
    public void addAnotherOnClick() {
        int childCount = mainContainer.getChildCount();
        // Caps the form at four option fields. The pre-increment labels the new field with its
        // position: with two children the new one is Option 3, and the next click adds Option 4.
        if (childCount < 4) {
            final HumCountableEditTextContainer humCountableEditTextContainer = new HumCountableEditTextContainer(
                    getContext(),
                    "Option " + ++childCount);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.space_extra_small), 0, 0);
            humCountableEditTextContainer.setLayoutParams(layoutParams);
            mainContainer.addView(humCountableEditTextContainer);

            // Hiding the button at four fields ends further adds; the check above still rejects a
            // click when four fields are present.
            if (mainContainer.getChildCount() == 4) {
                addAnotherImgBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void fillQuestion(ParseQuestion question) {
        if (validateInputs()) {
            List<Option> options = new ArrayList<>();
            for (int i = 0; i < mainContainer.getChildCount(); i++) {
                HumCountableEditTextContainer container = (HumCountableEditTextContainer) mainContainer.getChildAt(i);
                String text = container.getText();
                // Blank fields are skipped and numbering uses the running list size, so fields A,
                // B, blank, D become options 1 A, 2 B, 3 D with no gap.
                if (!TextUtils.isEmpty(text.trim())) {
                    options.add(new Option(options.size() + 1, text, null));
                }
            }
            question.setOptions(options);
            question.setAttachments(attachments);
        }
    }

    @Override
    public boolean validateInputs() {
        // Only the first two fields are required. The container's getText is trimmed, so
        // whitespace-only text counts as empty here, as it does in fillQuestion.
        if (TextUtils.isEmpty(((HumCountableEditTextContainer) mainContainer.getChildAt(0)).getText())) {
            showToast("Provide at least two options");
        } else if (TextUtils.isEmpty(((HumCountableEditTextContainer) mainContainer.getChildAt(1)).getText())) {
            showToast("Provide at least two options");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onUrlEntered(String url) {
        // Nothing is fetched for empty input or when urlValid is false.
        if (!TextUtils.isEmpty(url) && urlValid) {
            loadUrlMetaData(url);
        }
    }

    @OnClick(R.id.pictureContainer)
    public void pictureAttachmentsContainerOnClick() {
        // The picker opens only while no attachment exists, so a link preview or an existing
        // picture must be deleted before a new picture can be chosen.
        if (attachments.size() <= 0) {
            AddPictureDialogFragment.newInstance(3, 2)
                    .showWithListener(getChildFragmentManager(), "AddPictureDialogFragment", new AddPictureDialogFragment.ImageSelectionListener() {
                        @Override
                        public void onImageSelected(Uri imageUri) {
                            // Clearing before adding keeps the list at one element even if a
                            // selection arrives twice.
                            attachments.clear();
                            attachments.add(new Attachment(1, UriUtils.getPath(getContext(), imageUri)));
                            deletePictureBtn.setVisibility(View.VISIBLE);
                            addPictureIcon.setVisibility(View.GONE);
                            picture.setImageURI(imageUri);
                        }
                    });
        }
    }

    @OnClick(R.id.deletePictureBtn)
    public void deletePictureBtnOnClick() {
        clearPicture();
    }

    @OnClick(R.id.urlDeleteBtn)
    public void urlDeleteBtnOnClick() {
        // The picture section was hidden when the link was loaded, so it is shown again before the
        // URL section is cleared and hidden.
        pictureContainer.setVisibility(View.VISIBLE);
        clearUrlPreview();
    }

    /**
     * Loads meta data about a given url using a cloud function parse
     */
    private void loadUrlMetaData(String urlString) {

        // clear url section, and the picture that the link preview replaces
        clearUrlPreview();
        clearPicture();

        // clearUrlPreview leaves the progress bar visible but hides urlContainer; making
        // urlContainer visible again here shows that progress bar while the cloud call runs.
        pictureContainer.setVisibility(View.GONE);
        urlContainer.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("url", urlString);
        // The cloud function getMetaDataForUrl receives the address under the key url and answers
        // with a ParseMetaData. The callback runs later, possibly after the user has left the
        // screen.
        ParseCloud.callFunctionInBackground("getMetaDataForUrl", params, new FunctionCallback<ParseMetaData>() {
            @Override
            public void done(ParseMetaData parseMetaData, ParseException e) {
                handleMetaData(parseMetaData, e);
            }

            public void handleMetaData(ParseMetaData parseMetaData, ParseException e) {
                // Results are dropped when the activity is gone or finishing. A success is shown
                // only while this fragment is still attached, since showUrlAttachment touches its
                // views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (e == null) {
                        if (isAdded()) {
                            showUrlAttachment(parseMetaData);
                        }
                    } else {
                        // On failure the picture section returns, empty, and the URL section hides;
                        // attachments stay empty from clearUrlPreview and clearPicture.
                        showToast(e.getMessage());
                        pictureContainer.setVisibility(View.VISIBLE);
                        urlContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showUrlAttachment(ParseMetaData parseMetaData) {
        pictureContainer.setVisibility(View.GONE);
        // Hides the progress bar shown since clearUrlPreview and reveals the title, description,
        // picture and delete button.
        urlProgress.setVisibility(View.GONE);
        urlDataContainer.setVisibility(View.VISIBLE);
        urlDeleteBtn.setVisibility(View.VISIBLE);
        Attachment urlAttachment = new Attachment(
                3,
                parseMetaData.getUrl(),
                parseMetaData.getImageUrl(),
                parseMetaData.getTitle(),
                parseMetaData.getDescription());
        urlTitleTxt.setText(urlAttachment.title);
        urlDescTxt.setText(urlAttachment.description);
        // Uri.parse needs a non-null string, so the metadata must carry an image URL.
        urlPicture.setImageURI(Uri.parse(urlAttachment.image));
        attachments.clear();
        attachments.add(urlAttachment);
    }

    /**
     * Clears picture attachment section
     */
    private void clearPicture() {
        addPictureIcon.setVisibility(View.VISIBLE);
        deletePictureBtn.setVisibility(View.GONE);
        // Empties the whole shared list, so calling this also drops any link attachment.
        attachments.clear();
        AppUtils.hideKeyboard(this);
    }

    /**
     * Clears url attachment section
     */
    private void clearUrlPreview() {
        // Resets to the loading state: the progress bar is visible, the data is hidden but still
        // takes space (INVISIBLE), and the whole URL section stays gone until loadUrlMetaData
        // shows it.
        urlProgress.setVisibility(View.VISIBLE);
        urlContainer.setVisibility(View.GONE);
        urlDataContainer.setVisibility(View.INVISIBLE);
        urlTitleTxt.setText("");
        urlDescTxt.setText("");
        urlDeleteBtn.setVisibility(View.GONE);
        attachments.clear();
        AppUtils.hideKeyboard(this);
    }

    /**
     * Shows a short toast while the fragment is attached
     */
    private void showToast(String message) {
        // The guard lets the cloud callback call this after the fragment has been detached without
        // reaching for a missing context.
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
