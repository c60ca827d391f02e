/*
 * Attaches InstragramWebViewActivity to its layout. closeBtn is looked up once, then both cast
 * into the closeBtn field and given a debounced listener, while toolbar, webView and progressBar
 * are plain required lookups. unbind nulls the four fields, removes the close listener, and throws
 * if the bindings were already cleared.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class InstragramWebViewActivity_ViewBinding implements Unbinder {
    private InstragramWebViewActivity target;
    private View closeBtnView;

    public InstragramWebViewActivity_ViewBinding(final InstragramWebViewActivity target, View source) {
        this.target = target;
        // The message names the field and both methods, because this one lookup serves all three
        // bindings.
        View view = Utils.findRequiredView(source, R.id.closeBtn, "field \'closeBtn\', method \'closeBtnClicked\', and method \'onDonePressed\'");
        target.closeBtn = Utils.castView(view, R.id.closeBtn, "field \'closeBtn\'", AppCompatImageView.class);
        this.closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each click runs closeBtnClicked and then onDonePressed, in the order they appear
                // here.
                target.closeBtnClicked();
                target.onDonePressed();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        InstragramWebViewActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.closeBtn = null;
            target.toolbar = null;
            target.webView = null;
            target.progressBar = null;
            this.closeBtnView.setOnClickListener(null);
            // The listener is removed before the reference is dropped, so the view no longer holds
            // the anonymous listener and the target it captured.
            this.closeBtnView = null;
        }
    }
}
