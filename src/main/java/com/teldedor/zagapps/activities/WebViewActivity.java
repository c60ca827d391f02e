/*
 * Shows a web page in an in-app browser and can return the page the user ended on. A fragment
 * launches it with start, passing the URL under extra_url. setupWebView loads that URL with
 * JavaScript and DOM storage on and shows a progress bar while loading. Done returns the current
 * URL under the same key with RESULT_OK, close finishes without setting a result, and back walks
 * the page history first.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;

public class WebViewActivity extends AppCompatActivity {
  @BindView(R.id.webView)
  WebView webView;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * The calling fragment receives the result in its own onActivityResult under the given request
   * code.
   */
  public static void start(Fragment fragment, String url, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), WebViewActivity.class);
    intent.putExtra("extra_url", url);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    ButterKnife.bind(this);

    setupWebView();
  }

  private void setupWebView() {
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
    // external browser.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar again when a new load starts after it was hidden; at 100 the bar is
        // hidden, so it is visible only while progress is below 100.
        if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
          progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        }
      }
    });

    webView.loadUrl(getIntent().getStringExtra("extra_url"));
  }

  @OnClick(R.id.closeBtn)
  public void closeBtnClicked() {
    finish();
  }

  @OnClick(R.id.doneBtn)
  public void onDonePressed() {
    Intent result = new Intent();
    // getUrl gives the page shown now, which can differ from the starting URL after redirects or
    // navigation.
    result.putExtra("extra_url", webView.getUrl());
    setResult(RESULT_OK, result);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back steps through the page history, and only on the first page does it leave the activity,
    // with no result set.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
}
