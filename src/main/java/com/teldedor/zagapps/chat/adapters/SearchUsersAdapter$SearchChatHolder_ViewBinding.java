/*
 * Connects the four views of a user-search row to a SearchUsersAdapter.SearchChatHolder, and
 * disconnects them. The constructor finds each required view by id in the row and stores it in the
 * holder, and unbind nulls the same four fields. unbind works once and throws on a second call,
 * because it clears target first.
 */
package com.teldedor.zagapps.chat.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class SearchUsersAdapter$SearchChatHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SearchUsersAdapter.SearchChatHolder target;

  public SearchUsersAdapter$SearchChatHolder_ViewBinding(SearchUsersAdapter.SearchChatHolder target,
      View source) {
    this.target = target;

    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profilePicture, "field 'profilePicture'", SimpleDraweeView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", HumTextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", HumTextView.class);
    // checkImg is the selection mark that the adapter switches between the selected and unselected
    // drawables.
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.checkImg, "field 'checkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchUsersAdapter.SearchChatHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePicture = null;
    target.userNameTxt = null;
    target.nameTxt = null;
    target.checkImg = null;
  }
}
