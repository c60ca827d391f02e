/*
 * Binds an OptionsUrlFragment to its inflated view tree. The constructor finds each required view
 * by id, casts it to the type the fragment field expects and stores it, then connects three
 * buttons to the fragment's click handlers. The three clickable views are kept in private fields
 * so unbind can detach their listeners later. The constructor needs a source that already holds
 * every one of these ids. unbind may run once, and after it all of the fragment's bound fields are
 * null.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;

public class OptionsUrlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null marks a binding that was already cleared.
   */
  private OptionsUrlFragment target;

  /**
   * The three View fields keep the clickable views only so unbind can remove listeners that still
   * hold the target.
   */
  private View addAnotherImgBtnView;

  private View searchGoogleBtnView;

  private View deleteAttachmentImgBtnView;

  public OptionsUrlFragment_ViewBinding(final OptionsUrlFragment target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    // findRequiredView throws if source has no view with this id, and the description names both
    // the field and the click method, so the error says what needed it.
    view = Utils.findRequiredView(source, R.id.addAnotherImgBtn, "field 'addAnotherImgBtn' and method 'addAnotherOnClick'");
    // castView reports a view of the wrong type with an error naming the field.
    target.addAnotherImgBtn = Utils.castView(view, R.id.addAnotherImgBtn, "field 'addAnotherImgBtn'", AppCompatImageButton.class);
    addAnotherImgBtnView = view;
    // Clicks pass through the library's debouncing listener, which then calls the fragment's
    // handler through the captured final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAnotherOnClick();
      }
    });
    target.attachmentsContainer = Utils.findRequiredViewAsType(source, R.id.attachmentsContainer, "field 'attachmentsContainer'", RelativeLayout.class);
    target.urlEditText = Utils.findRequiredViewAsType(source, R.id.urlEditText, "field 'urlEditText'", HumEditText.class);
    view = Utils.findRequiredView(source, R.id.searchGoogleBtn, "field 'searchGoogleBtn' and method 'searchGoogleClicked'");
    target.searchGoogleBtn = Utils.castView(view, R.id.searchGoogleBtn, "field 'searchGoogleBtn'", HumTextView.class);
    searchGoogleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchGoogleClicked();
      }
    });
    // Views with no click handler are found and cast in one step.
    target.pictureAttachment = Utils.findRequiredViewAsType(source, R.id.pictureAttachment, "field 'pictureAttachment'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.deleteAttachmentImgBtn, "field 'deleteAttachmentImgBtn' and method 'deleteAttachmentOnClick'");
    target.deleteAttachmentImgBtn = Utils.castView(view, R.id.deleteAttachmentImgBtn, "field 'deleteAttachmentImgBtn'", HumImageButton.class);
    deleteAttachmentImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteAttachmentOnClick();
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleAttachmentTxt, "field 'titleTxt'", HumTextView.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.descriptionAttachmentTxt, "field 'descriptionTxt'", HumTextView.class);
    target.urlTxt = Utils.findRequiredViewAsType(source, R.id.urlAttachmentTxt, "field 'urlTxt'", HumTextView.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'searchContainer'", RelativeLayout.class);
    target.urlProgressBar = Utils.findRequiredViewAsType(source, R.id.urlProgressBar, "field 'urlProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OptionsUrlFragment target = this.target;
    // A second unbind fails here rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the fragment.
    this.target = null;

    // Nulling each field releases the views, so the fragment no longer holds the old view tree.
    target.mainContainer = null;
    target.addAnotherImgBtn = null;
    target.attachmentsContainer = null;
    target.urlEditText = null;
    target.searchGoogleBtn = null;
    target.pictureAttachment = null;
    target.deleteAttachmentImgBtn = null;
    target.titleTxt = null;
    target.descriptionTxt = null;
    target.urlTxt = null;
    target.searchContainer = null;
    target.urlProgressBar = null;

    // Removing the listeners drops the anonymous classes, each of which still refers to the
    // fragment.
    addAnotherImgBtnView.setOnClickListener(null);
    addAnotherImgBtnView = null;
    searchGoogleBtnView.setOnClickListener(null);
    searchGoogleBtnView = null;
    deleteAttachmentImgBtnView.setOnClickListener(null);
    deleteAttachmentImgBtnView = null;
  }
}
