/*
 * Wires an options screen's views into an OptionsTextFragment instance and later releases them.
 * The constructor looks up each view by id in the inflated layout and stores it in the matching
 * fragment field. Four of those views also get a click listener that calls a fragment method, and
 * they are kept here so unbind can detach those listeners. unbind must be called once, after the
 * constructor, and clears every field the constructor set.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;

public class OptionsTextFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind. A null value is how a second unbind is
   * detected.
   */
  private OptionsTextFragment target;

  /**
   * Kept only so unbind can remove this view's listener. The fragment field that points at the
   * same view is nulled separately.
   */
  private View viewAddAnotherImgBtn;

  private View viewPictureContainer;

  private View viewDeletePictureBtn;

  private View viewUrlDeleteBtn;

  /**
   * Every lookup is required. If the layout lacks an id, or the view is not of the requested
   * class, the lookup fails with an exception whose text names the field. The layout and the
   * fragment's fields must therefore stay in step.
   */
  public OptionsTextFragment_ViewBinding(final OptionsTextFragment target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    // Each clickable view is fetched once, cast into the fragment field, remembered locally and
    // then given its listener. The field and the listener therefore share one view object.
    view = Utils.findRequiredView(source, R.id.addAnotherImgBtn, "field 'addAnotherImgBtn' and method 'addAnotherOnClick'");
    target.addAnotherImgBtn = Utils.castView(view, R.id.addAnotherImgBtn, "field 'addAnotherImgBtn'", AppCompatImageButton.class);
    viewAddAnotherImgBtn = view;
    // The debouncing listener collapses taps that arrive in quick succession into a single call of
    // addAnotherOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAnotherOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pictureContainer, "field 'pictureContainer' and method 'pictureAttachmentsContainerOnClick'");
    target.pictureContainer = Utils.castView(view, R.id.pictureContainer, "field 'pictureContainer'", RelativeLayout.class);
    viewPictureContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pictureAttachmentsContainerOnClick();
      }
    });
    target.addPictureIcon = Utils.findRequiredViewAsType(source, R.id.addPictureIcon, "field 'addPictureIcon'", AppCompatImageView.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.deletePictureBtn, "field 'deletePictureBtn' and method 'deletePictureBtnOnClick'");
    target.deletePictureBtn = Utils.castView(view, R.id.deletePictureBtn, "field 'deletePictureBtn'", HumImageButton.class);
    viewDeletePictureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePictureBtnOnClick();
      }
    });
    target.urlContainer = Utils.findRequiredViewAsType(source, R.id.urlContainer, "field 'urlContainer'", RelativeLayout.class);
    target.urlPicture = Utils.findRequiredViewAsType(source, R.id.urlPicture, "field 'urlPicture'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.urlDeleteBtn, "field 'urlDeleteBtn' and method 'urlDeleteBtnOnClick'");
    target.urlDeleteBtn = Utils.castView(view, R.id.urlDeleteBtn, "field 'urlDeleteBtn'", HumImageButton.class);
    viewUrlDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.urlDeleteBtnOnClick();
      }
    });
    target.urlProgress = Utils.findRequiredViewAsType(source, R.id.urlProgress, "field 'urlProgress'", ProgressBar.class);
    target.urlDataContainer = Utils.findRequiredViewAsType(source, R.id.urlDataContainer, "field 'urlDataContainer'", LinearLayout.class);
    target.urlTitleTxt = Utils.findRequiredViewAsType(source, R.id.urlTitleTxt, "field 'urlTitleTxt'", HumTextView.class);
    target.urlDescTxt = Utils.findRequiredViewAsType(source, R.id.urlDescTxt, "field 'urlDescTxt'", HumTextView.class);
  }

  @Override
  public void unbind() {
    OptionsTextFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.addAnotherImgBtn = null;
    target.pictureContainer = null;
    target.addPictureIcon = null;
    target.picture = null;
    target.deletePictureBtn = null;
    target.urlContainer = null;
    target.urlPicture = null;
    target.urlDeleteBtn = null;
    target.urlProgress = null;
    target.urlDataContainer = null;
    target.urlTitleTxt = null;
    target.urlDescTxt = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so these
    // views no longer keep it reachable.
    viewAddAnotherImgBtn.setOnClickListener(null);
    viewAddAnotherImgBtn = null;
    viewPictureContainer.setOnClickListener(null);
    viewPictureContainer = null;
    viewDeletePictureBtn.setOnClickListener(null);
    viewDeletePictureBtn = null;
    viewUrlDeleteBtn.setOnClickListener(null);
    viewUrlDeleteBtn = null;
  }
}
