/*
 * Connects a WebViewActivity to its inflated layout. The constructor looks up the toolbar, web
 * view and progress bar under the given root view, stores them in the activity's fields, and
 * routes taps on the close and done buttons to closeBtnClicked and onDonePressed through
 * debouncing listeners. unbind undoes all of this and may run only once per binding.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Held only so unbind can detach the listeners, because the activity has no fields for these two
   * buttons.
   */
  private View closeBtnView;
  private View doneBtnView;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // The required lookup throws if the id is absent from the layout or the view has another type,
    // so a layout mismatch shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'closeBtnClicked'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'onDonePressed'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDonePressed();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of touching
    // the button fields it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.progressBar = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
