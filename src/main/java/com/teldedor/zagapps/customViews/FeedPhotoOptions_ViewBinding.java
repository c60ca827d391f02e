/*
 * Connects the view fields of FeedPhotoOptions to children of a source view and later detaches
 * them. The constructor resolves each id through Utils.findRequiredViewAsType, which throws an
 * exception naming the field if the view is absent or of another type, so the layout must contain
 * all thirteen ids. unbind is the Unbinder counterpart and may be called once.
 */
package com.teldedor.zagapps.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class FeedPhotoOptions_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats null here as a sign that the bindings are already gone.
   */
  private FeedPhotoOptions target;

  /**
   * Fields are assigned in order, so a lookup failure partway through leaves the earlier fields
   * set and the later ones untouched.
   */
  public FeedPhotoOptions_ViewBinding(FeedPhotoOptions target, View source) {
    this.target = target;

    target.picturesContainer = Utils.findRequiredViewAsType(source, R.id.picturesContainer, "field 'picturesContainer'", LinearLayout.class);
    target.votesContainer = Utils.findRequiredViewAsType(source, R.id.votesContainer, "field 'votesContainer'", LinearLayout.class);
    target.centerBlueImage = Utils.findRequiredViewAsType(source, R.id.centerBlueImage, "field 'centerBlueImage'", ImageView.class);
    target.centerWhiteImage = Utils.findRequiredViewAsType(source, R.id.centerWhiteImage, "field 'centerWhiteImage'", ImageView.class);
    target.voteOneBlueImage = Utils.findRequiredViewAsType(source, R.id.voteOneBlueImage, "field 'voteOneBlueImage'", ImageView.class);
    target.voteTwoBlueImage = Utils.findRequiredViewAsType(source, R.id.voteTwoBlueImage, "field 'voteTwoBlueImage'", ImageView.class);
    target.orTxt = Utils.findRequiredViewAsType(source, R.id.orTxt, "field 'orTxt'", HumTextView.class);
    target.voteOneContainer = Utils.findRequiredViewAsType(source, R.id.voteOneContainer, "field 'voteOneContainer'", RelativeLayout.class);
    target.voteTwoContainer = Utils.findRequiredViewAsType(source, R.id.voteTwoContainer, "field 'voteTwoContainer'", RelativeLayout.class);
    target.voteOnePercentageTxt = Utils.findRequiredViewAsType(source, R.id.voteOnePercentageTxt, "field 'voteOnePercentageTxt'", HumTextView.class);
    target.voteTwoPercentageTxt = Utils.findRequiredViewAsType(source, R.id.voteTwoPercentageTxt, "field 'voteTwoPercentageTxt'", HumTextView.class);
    target.voteOneDescTxt = Utils.findRequiredViewAsType(source, R.id.voteOneDescTxt, "field 'voteOneDescTxt'", HumTextView.class);
    target.voteTwoDescTxt = Utils.findRequiredViewAsType(source, R.id.voteTwoDescTxt, "field 'voteTwoDescTxt'", HumTextView.class);
  }

  /**
   * Clears the stored target before nulling the fields, so a repeated call throws
   * IllegalStateException instead of touching the view again; afterwards every bound field of the
   * target is null and must not be used.
   */
  @Override
  public void unbind() {
    FeedPhotoOptions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picturesContainer = null;
    target.votesContainer = null;
    target.centerBlueImage = null;
    target.centerWhiteImage = null;
    target.voteOneBlueImage = null;
    target.voteTwoBlueImage = null;
    target.orTxt = null;
    target.voteOneContainer = null;
    target.voteTwoContainer = null;
    target.voteOnePercentageTxt = null;
    target.voteTwoPercentageTxt = null;
    target.voteOneDescTxt = null;
    target.voteTwoDescTxt = null;
  }
}
