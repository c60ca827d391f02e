/*
 * Connects the three views of a member row to a ChatMemberAdapter.MemberHolder, and disconnects
 * them again. The constructor looks up each view by id in the row and stores it in the holder's
 * field. unbind nulls those same fields and may run only once: it clears target first, so a second
 * call throws.
 */
package com.teldedor.zagapps.chat.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class ChatMemberAdapter$MemberHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound; a null here marks the bindings as already released.
   */
  private ChatMemberAdapter.MemberHolder target;

  public ChatMemberAdapter$MemberHolder_ViewBinding(ChatMemberAdapter.MemberHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent from source or the view has another
    // type, and the quoted field name goes into its message.
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profilePicture, "field 'profilePicture'", SimpleDraweeView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", HumTextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", HumTextView.class);
  }

  @Override
  public void unbind() {
    ChatMemberAdapter.MemberHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePicture = null;
    target.userNameTxt = null;
    target.nameTxt = null;
  }
}
