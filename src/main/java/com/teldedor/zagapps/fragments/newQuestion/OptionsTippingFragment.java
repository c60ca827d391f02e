/*
 * Collects the two sides of a tipping question: two pictures with short captions, a rival chosen
 * in another screen, and a sticker picked from a list loaded from Parse. onViewCreated sets the
 * caption limits, starts the sticker query and hooks up the taps. The rival arrives later through
 * onActivityResult and the sticker through the picker's listener, and both are stored in fields.
 * fillQuestion copies all of this into a ParseQuestion only after validateInputs passes, so every
 * field must be set first.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ChooseOpponentActivity;
import com.teldedor.zagapps.customViews.HUMStickerPicker;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ItemOptionPictureNewQuestion;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseSticker;
import com.teldedor.zagapps.util.UriUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class OptionsTippingFragment extends QuestionFormCallback {

  @BindView(R.id.optionOneDescEdit)
  HumEditText optionOneDescEdit;

  @BindView(R.id.optionTwoDescEdit)
  HumEditText optionTwoDescEdit;

  @BindView(R.id.optionOne)
  ItemOptionPictureNewQuestion optionOne;

  @BindView(R.id.optionTwo)
  ItemOptionPictureNewQuestion optionTwo;

  @BindView(R.id.stickerPicker)
  HUMStickerPicker stickerPicker;

  @BindView(R.id.authorNameTxt)
  HumTextView authorNameTxt;

  @BindView(R.id.opponentNameTxt)
  HumTextView opponentNameTxt;

  @BindView(R.id.stickerImg)
  SimpleDraweeView stickerImg;

  /**
   * Null until a rival comes back from the opponent screen. fillQuestion reads its object id
   * without a check and relies on validateInputs to reject a null rival.
   */
  private User rival;
  private ParseSticker sticker;
  /**
   * Null until the background query succeeds. The sticker tap handler treats null as "not loaded
   * yet" and retries the query.
   */
  private List<ParseSticker> stickers;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is bound here, before onViewCreated, so every @BindView field is set by the time
    // the listeners below use it.
    View view = inflater.inflate(R.layout.fragent_options_tipping, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    limitDescriptionLength();
    loadStickers();
    authorNameTxt.setText(ExtendedParseUser.getCurrentUser().getUsername());
    opponentNameTxt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ChooseOpponentActivity.class);
        // onActivityResult matches this same request code to read the chosen user.
        startActivityForResult(intent, 1000);
      }
    });
    stickerImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the sticker image while stickers is still null shows an error and starts the
        // query again. A failed first load can therefore be retried with a tap.
        if (stickers != null) {
          // The listener is set again on every tap. Each pick replaces both the stored sticker and
          // the preview image.
          stickerPicker.setStickers(stickers, true);
          stickerPicker.setOnStickerSelectedListener(new HUMStickerPicker.StickerSelectedListener() {
            @Override public void onStickerSelected(ParseSticker psticker) {
              sticker = psticker;
              stickerImg.setImageURI(Uri.parse("https://media-files.example/" + sticker.getImageName()));
            }
          });
        } else {
          Toast.makeText(getActivity(), "No connectivity!", Toast.LENGTH_LONG).show();
          loadStickers();
        }
      }
    });

    // Posting delays the placement until the views have been laid out, because before layout
    // optionOne.getHeight() returns 0. The picker's top is the two spacing dimensions plus the
    // first option's height, for example 8 + 16 + 200 = 224 pixels.
    stickerPicker.post(new Runnable() {
      @Override public void run() {
        float top = getResources().getDimensionPixelSize(R.dimen.space_small) +
            getResources().getDimensionPixelSize(R.dimen.post_question_custom_margin);
        stickerPicker.setY(top + optionOne.getHeight());
      }
    });
  }

  private void limitDescriptionLength() {
    // Each caption is capped at 21 characters, and the filter cuts off typed or pasted text beyond
    // that.
    optionOneDescEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
    optionTwoDescEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
  }

  @Override public void fillQuestion(ParseQuestion questionToSave) {
    // When validation fails, the question is left unchanged and the user sees only the toast from
    // validateInputs.
    if (validateInputs()) {
      List<Option> options = new ArrayList<>();
      // The options are numbered 1 and 2 in screen order.
      options.add(new Option(1, optionOneDescEdit.getText().toString(), UriUtils.getPath(getContext(), optionOne.getImageUri())));
      options.add(new Option(2, optionTwoDescEdit.getText().toString(), UriUtils.getPath(getContext(), optionTwo.getImageUri())));
      questionToSave.setOptions(options);
      questionToSave.setSticker(sticker);
      questionToSave.setRival(ParseUser.createWithoutData(ParseUser.class, rival.getObjectId()));
    }
  }

  /**
   * The checks run in a fixed order and only the first one that fails shows a toast. For example,
   * with no pictures the user is told about the pictures even if the rival is also missing.
   * Captions made only of spaces count as empty.
   */
  @Override public boolean validateInputs() {
    //Checking that both pictures, both options, the rival and the sticker are set
    if (optionOne.getImageUri() == null) {
      Toast.makeText(getContext(), "Provide at least two pictures!", Toast.LENGTH_LONG).show();
    } else if (optionTwo.getImageUri() == null) {
      Toast.makeText(getContext(), "Provide at least two pictures!", Toast.LENGTH_LONG).show();
    } else if (TextUtils.isEmpty(optionOneDescEdit.getText().toString().trim())) {
      Toast.makeText(getContext(), "Provide option 1!", Toast.LENGTH_LONG).show();
    } else if (TextUtils.isEmpty(optionTwoDescEdit.getText().toString().trim())) {
      Toast.makeText(getContext(), "Provide option 2!", Toast.LENGTH_LONG).show();
    } else
      if (rival == null) {
        Toast.makeText(getContext(), "Select your rival!", Toast.LENGTH_LONG).show();
      } else if (sticker == null) {
        Toast.makeText(getContext(), "Select a sticker!", Toast.LENGTH_LONG).show();
      } else return true;

    return false;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The keyboard is hidden for every returning result, including a cancelled one.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1000:
          // A result without the extra sets rival back to null, so validateInputs asks for a rival
          // again.
          rival = data.getParcelableExtra("user_key");
          if (rival != null) {
            opponentNameTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            opponentNameTxt.setText(rival.getUsername());
          }
          break;
      }
    }
  }

  @Override public void onUrlEntered(String url) {

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  public void loadStickers() {
    ParseQuery<ParseSticker> stickersQuery = new ParseQuery<>(ParseSticker.class);
    stickersQuery.findInBackground(new FindCallback<ParseSticker>() {

      @Override
      public void done(List<ParseSticker> parseObjects, ParseException e) {
        // On success the list is stored even if the fragment has since been detached. Only the
        // error toast needs a live context, which is why the isAdded check is there.
        if (e == null) {
          stickers = parseObjects;
        } else if (isAdded() && getContext() != null) {
          Toast.makeText(getContext(), "No connectivity!", Toast.LENGTH_LONG).show();
        }
      }

    });
  }
}
