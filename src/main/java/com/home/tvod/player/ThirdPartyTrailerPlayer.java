package com.home.tvod.player;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.home.tvod.R;

/**
 * Plays a video hosted by a third party: its page ("videoUrl") is opened in a WebView.
 */
public class ThirdPartyTrailerPlayer extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_trailer_player);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // This lets the page's video start without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, navigation stays inside this WebView instead of going to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(videoUrl());
    }

    /** The page to open: the "videoUrl" extra. */
    protected String videoUrl() {
        return getIntent().getStringExtra("videoUrl");
    }

    @Override
    protected void onDestroy() {
        // This releases the page and its playback before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
