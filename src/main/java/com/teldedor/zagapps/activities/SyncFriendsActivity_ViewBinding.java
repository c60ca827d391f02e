/*
 * Attaches SyncFriendsActivity to its layout. The list and progress bar are assigned to the
 * activity's fields. Four views, the three sync buttons and back, get debounced click listeners
 * that call the matching activity methods. Those four have no activity field, so they are held
 * only here, and unbind detaches their listeners after nulling the two fields. unbind may run once
 * per binding.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class SyncFriendsActivity_ViewBinding implements Unbinder {
  private SyncFriendsActivity target;

  private View viewSyncFacebook;

  private View viewSyncInstagram;

  private View viewSyncTwitter;

  private View viewBackBtn;

  public SyncFriendsActivity_ViewBinding(final SyncFriendsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes construction throw, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.syncFacebook, "method 'syncFacebookOnClick'");
    viewSyncFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncFacebookOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.syncTwitter, "method 'syncTwitterOnClick'");
    viewSyncTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncTwitterOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.syncInstagram, "method 'syncInstagramBtnOnClick'");
    viewSyncInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncInstagramBtnOnClick();
      }
    });
    // backOnClick takes the clicked view, so this listener passes its argument through; the other
    // handlers take none.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SyncFriendsActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;

    // Listeners are removed so the views stop referencing the activity through the anonymous
    // classes.
    viewSyncFacebook.setOnClickListener(null);
    viewSyncFacebook = null;
    viewSyncTwitter.setOnClickListener(null);
    viewSyncTwitter = null;
    viewSyncInstagram.setOnClickListener(null);
    viewSyncInstagram = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
