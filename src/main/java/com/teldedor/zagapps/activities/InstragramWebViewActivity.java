/*
 * Runs a web sign-in page inside a WebView and returns the access token from its redirect to the
 * calling activity. start launches the activity for a result with the page URL. setupWebView
 * enables JavaScript and DOM storage, shows load progress in a bar, and installs
 * RedirectWebViewClient. That client watches each navigation for the redirect host and either
 * returns the token with RESULT_OK or shows the error text and closes. The close button and back
 * navigation leave the activity without a token.
 */
package com.teldedor.zagapps.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;

public class InstragramWebViewActivity extends AppCompatActivity {

    @BindView(R.id.closeBtn)
    AppCompatImageView closeBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * The caller reads the outcome in onActivityResult under requestCode. The URL travels in the
     * extra_url extra, which setupWebView reads.
     */
    public static void start(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, InstragramWebViewActivity.class);
        intent.putExtra("extra_url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_instagram_web_view);
        ButterKnife.bind(this);
        this.setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        // WebView has both of these settings off by default.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new RedirectWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown again only when a new load reports under 100 after the previous
                // load hid it, so repeated progress events don't keep toggling its visibility.
                if(progress < 100 && InstragramWebViewActivity.this.progressBar.getVisibility() == View.GONE) {
                    InstragramWebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                InstragramWebViewActivity.this.progressBar.setProgress(progress);
                if(progress == 100) {
                    InstragramWebViewActivity.this.progressBar.setVisibility(View.GONE);
                }

            }
        });
        this.webView.loadUrl(this.getIntent().getStringExtra("extra_url"));
    }

    @OnClick({R.id.closeBtn})
    public void closeBtnClicked() {
        this.finish();
    }

    /**
     * Bound to the same button as closeBtnClicked. It returns the page's current URL with
     * RESULT_CANCELED.
     */
    @OnClick({R.id.closeBtn})
    public void onDonePressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_url", this.webView.getUrl());
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, so the activity closes only when there is no
        // earlier page.
        if(this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    private class RedirectWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return this.handleUrl(Uri.parse(url));
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return this.handleUrl(request.getUrl());
        }

        // The OAuth redirect to the app's host carries either the access token or an error description.
        private boolean handleUrl(Uri uri) {
            // Only URLs on the redirect host are inspected, and the host comparison ignores case.
            // A URI without a host gives null, which equalsIgnoreCase treats as no match.
            if("www.sample-host.example".equalsIgnoreCase(uri.getHost())) {
                if(uri.toString().contains("access_token=")) {
                    String url = uri.toString();
                    // 13 is the length of "access_token=". Everything after it, up to the next
                    // parameter or the end of the URL, is taken. For example,
                    // "...#access_token=abc&expires_in=0" gives "abc".
                    String token = url.substring(url.indexOf("access_token=") + 13, url.length()).split("&")[0];
                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    // The caller reads RESULT_OK together with the "token" extra.
                    InstragramWebViewActivity.this.setResult(RESULT_OK, intent);
                    InstragramWebViewActivity.this.finish();
                } else if(uri.toString().contains("error_description")) {
                    // Shows the text after error_description= with each + replaced by a space. For
                    // example, error_description=user+denied is shown as user denied.
                    Toast.makeText(InstragramWebViewActivity.this, uri.toString().substring(uri.toString().indexOf("error_description=") + "error_description=".length(), uri.toString().length()).replace("+", " "), Toast.LENGTH_SHORT).show();
                    // closeBtnClicked only finishes, so no result is set and the caller receives
                    // RESULT_CANCELED.
                    InstragramWebViewActivity.this.closeBtnClicked();
                } else {
                    // A redirect that carries neither parameter also closes the activity after the
                    // message.
                    Toast.makeText(InstragramWebViewActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    InstragramWebViewActivity.this.closeBtnClicked();
                }

                // Returning false lets the WebView go on loading the URL itself, both for the
                // redirect host and for every other page.
                return false;
            } else {
                return false;
            }
        }
    }
}
