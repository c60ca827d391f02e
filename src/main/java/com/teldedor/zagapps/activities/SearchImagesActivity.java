/*
 * Screen for searching web images and returning the chosen one to the caller. The search text goes
 * to ImageSearchPresenter, which calls back through showWebImages, setLoading, setDownloading,
 * showImage and showMessage. The grid adapter reports taps through ImageSelectionListener, which
 * passes the picked URL to the presenter and swaps the search button for the next button. Next
 * asks the presenter to download the image, and showImage returns its Uri as RESULT_OK data and
 * finishes. The presenter field is cast to ImageSearchPresenter throughout, so createPresenter
 * must keep returning that type.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.WebImagesAdapter;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.model.parse.ParseWebImage;
import com.teldedor.zagapps.presenters.ImageSearchPresenter;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.ImagePickerView;

import java.util.List;

public class SearchImagesActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements ImagePickerView {
  /**
   * Created in onCreate; every view callback that touches it assumes onCreate has already run.
   */
  private WebImagesAdapter adapter;
  @BindView(R.id.searchEdit)
  HumEditText searchEdit;
  @BindView(R.id.clearBtn)
  AppCompatImageView clearBtn;
  @BindView(R.id.searchBtn)
  AppCompatImageView searchBtn;
  @BindView(R.id.nextBtn)
  AppCompatImageView nextBtn;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  // Supplies the presenter instance to the base activity.
  @Override
  public MvpPresenter createPresenter() {
    return new ImageSearchPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_images);
    // Binding must come before any use of the annotated fields below; until then they are null.
    ButterKnife.bind(this);

    FirebaseCrash.log("SearchImagesActivity");

    // Tints the icon images; SRC_ATOP keeps each icon's alpha and replaces its color.
    searchBtn.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.textSecondary),
        PorterDuff.Mode.SRC_ATOP);
    clearBtn.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.textSecondary),
        PorterDuff.Mode.SRC_ATOP);
    nextBtn.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent),
        PorterDuff.Mode.SRC_ATOP);

    adapter = new WebImagesAdapter(this, new WebImagesAdapter.ImageSelectionListener() {
      @Override
      public void onImageSelected(String url, boolean selected) {
        nextBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        searchBtn.setVisibility(selected ? View.GONE : View.VISIBLE);
        clearBtn.setVisibility(!selected ? View.VISIBLE : View.GONE);
        ((ImageSearchPresenter) SearchImagesActivity.this.presenter).setImageUrl(url);
      }
    });
    // Three-column grid; change animations are turned off next, so an item rebound on selection
    // redraws in place instead of cross-fading.
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setAdapter(adapter);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action runs the same path as the search button; returning false
        // leaves the event to default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchOnClick();
        }
        return false;
      }
    });
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit resets the bar. Clear shows only when the trimmed text is non-empty, search
        // comes back, and next stays hidden until an image is selected again.
        clearBtn.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        searchBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.searchBtn)
  public void searchOnClick() {
    // Empty text sends nothing; text made only of spaces is not empty by this test and is sent as
    // is.
    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
      ((ImageSearchPresenter) presenter).searchImages(searchEdit.getText().toString());
      nextBtn.setVisibility(View.GONE);
      // The keyboard is hidden only when a search was actually sent.
      AppUtils.hideKeyboard(this);
    }
  }

  @OnClick(R.id.nextBtn)
  public void nextOnClick() {
    ((ImageSearchPresenter) presenter).downloadImage();
  }

  @OnClick(R.id.clearBtn)
  public void clearOnClick() {
    // Focus is requested before clearing so the keyboard toggle acts on the search field;
    // setText("") fires onTextChanged, which hides the clear button.
    searchEdit.requestFocus();
    searchEdit.setText("");
    AppUtils.toggleKeyboard(this);
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showWebImages(List<ParseWebImage> images) {
    adapter.setImages(images);
  }

  @Override
  public void setLoading(boolean enabled) {
    // Progress bar and search button swap, so only one of them is visible while a search runs.
    progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    searchBtn.setVisibility(enabled ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showImage(Uri imageUri) {
    // The image Uri travels back as the result Intent's data, for the caller's onActivityResult.
    Intent data = new Intent();
    data.setData(imageUri);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void setDownloading(boolean enabled) {
    // INVISIBLE keeps the search field's space in the layout while downloading. After the download
    // ends, clear stays invisible and search stays gone, which leaves only the field and next.
    searchEdit.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
    progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    nextBtn.setVisibility(enabled ? View.GONE : View.VISIBLE);
    clearBtn.setVisibility(View.INVISIBLE);
    searchBtn.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Back reports RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED);
    finish();
  }
}
