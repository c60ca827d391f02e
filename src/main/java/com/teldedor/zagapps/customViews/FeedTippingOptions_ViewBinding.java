/*
 * Fills the thirteen @BindView fields of a FeedTippingOptions by looking each id up in a source
 * view, and clears them again on unbind. Utils.findRequiredViewAsType fails as soon as a view is
 * missing or has the wrong type, so the layout must contain every one of these ids with a matching
 * class. The target reference marks whether bindings are live.
 */
package com.teldedor.zagapps.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class FeedTippingOptions_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared to null on unbind. A null value means the bindings are
   * already gone.
   */
  private FeedTippingOptions target;

  /**
   * The quoted field name in each lookup is used only in the error raised when that view cannot be
   * found or cast.
   */
  public FeedTippingOptions_ViewBinding(FeedTippingOptions target, View source) {
    this.target = target;

    target.picturesContainer = Utils.findRequiredViewAsType(source, R.id.picturesContainer, "field 'picturesContainer'", LinearLayout.class);
    target.votesContainer = Utils.findRequiredViewAsType(source, R.id.votesContainer, "field 'votesContainer'", LinearLayout.class);
    target.voteOneContainer = Utils.findRequiredViewAsType(source, R.id.voteOneContainer, "field 'voteOneContainer'", RelativeLayout.class);
    target.voteTwoContainer = Utils.findRequiredViewAsType(source, R.id.voteTwoContainer, "field 'voteTwoContainer'", RelativeLayout.class);
    target.stickerImg = Utils.findRequiredViewAsType(source, R.id.stickerImg, "field 'stickerImg'", SimpleDraweeView.class);
    target.voteOneBlueImage = Utils.findRequiredViewAsType(source, R.id.voteOneBlueImage, "field 'voteOneBlueImage'", ImageView.class);
    target.voteTwoBlueImage = Utils.findRequiredViewAsType(source, R.id.voteTwoBlueImage, "field 'voteTwoBlueImage'", ImageView.class);
    target.centerWhiteImage = Utils.findRequiredViewAsType(source, R.id.centerWhiteImage, "field 'centerWhiteImage'", ImageView.class);
    target.centerBlueImage = Utils.findRequiredViewAsType(source, R.id.centerBlueImage, "field 'centerBlueImage'", ImageView.class);
    target.voteOnePercentageTxt = Utils.findRequiredViewAsType(source, R.id.voteOnePercentageTxt, "field 'voteOnePercentageTxt'", HumTextView.class);
    target.voteTwoPercentageTxt = Utils.findRequiredViewAsType(source, R.id.voteTwoPercentageTxt, "field 'voteTwoPercentageTxt'", HumTextView.class);
    target.voteOneDescTxt = Utils.findRequiredViewAsType(source, R.id.voteOneDescTxt, "field 'voteOneDescTxt'", HumTextView.class);
    target.voteTwoDescTxt = Utils.findRequiredViewAsType(source, R.id.voteTwoDescTxt, "field 'voteTwoDescTxt'", HumTextView.class);
  }

  /**
   * Unbind may run only once: the target is taken and nulled first, so a second call finds null
   * and throws.
   */
  @Override
  public void unbind() {
    FeedTippingOptions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picturesContainer = null;
    target.votesContainer = null;
    target.voteOneContainer = null;
    target.voteTwoContainer = null;
    target.stickerImg = null;
    target.voteOneBlueImage = null;
    target.voteTwoBlueImage = null;
    target.centerWhiteImage = null;
    target.centerBlueImage = null;
    target.voteOnePercentageTxt = null;
    target.voteTwoPercentageTxt = null;
    target.voteOneDescTxt = null;
    target.voteTwoDescTxt = null;
  }
}
