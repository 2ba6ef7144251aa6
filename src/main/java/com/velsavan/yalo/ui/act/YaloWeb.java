/*
 * Displays the web page named by the intent's url extra, with JavaScript on and zoom off. Links
 * using the app's deep-link scheme are turned into intents, and all other links load in the same
 * WebView. initData uses the webView field that initViews assigns, so initViews must run first.
 * ChromeClient drives the progress bar, and onDestroy releases the WebView.
 */
package com.velsavan.yalo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;

import app.core.lib.common.service.scheme.SchemeConstants;
import app.ui.base.BaseToolbarActivity;
import app.ui.util.DeepLinkParser;

public class YaloWeb extends BaseToolbarActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView stays null if initViews never ran, so destroy is guarded.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_brower2;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pb);

        // The title is set on the activity, but the action bar is told not to show it; only the up
        // arrow is displayed.
        setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        webView.setWebViewClient(new UrlClient());
        webView.setWebChromeClient(new ChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    public final class UrlClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A deep link is parsed into an intent; when parsing returns null, the link is dropped
            // and nothing loads.
            if (!TextUtils.isEmpty(url) && url.startsWith(SchemeConstants.DEEP_LINK_SCHEME)) {
                Intent intent = DeepLinkParser.parseDeepLink(YaloWeb.this, url);
                if (intent != null) {
                    // Links whose intent carries checkLogin=true call handleUserDefine(1) instead
                    // of opening while the user is logged out.
                    if (intent.getBooleanExtra("checkLogin", false)
                            && !LoginManager.getInstance().isLoggedIn()) {
                        LoginManager.getInstance().handleUserDefine(1);
                    } else {
                        YaloWeb.this.startActivity(intent);
                    }
                }
            } else {
                // load in the WebView
                view.loadUrl(url);
            }
            // Returning true always cancels the WebView's own navigation, which is why ordinary
            // links are reloaded through loadUrl above.
            return true;
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Below 100 it is shown again if needed and set to the new
            // value, so a follow-up load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
