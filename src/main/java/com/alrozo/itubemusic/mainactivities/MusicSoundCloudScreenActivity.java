package com.alrozo.itubemusic.mainactivities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page of the "urlSoundCloud" extra (the iTunes page of a song, CBF.gotoWebPageNew),
 * inside the app.
 */
public class MusicSoundCloudScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("urlSoundCloud"));
    }
}
