/*
 * Drives the error view and link routing for the activity's WebView. Each page start clears the
 * shared load-error flag. A main-frame error sets the flag and swaps the WebView for the error
 * view. Page finish shows the WebView again only if no error was recorded, and link taps go to
 * MainActivity.handleUrl.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xianshidian.longzang.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Skipped when an error was recorded since the page started, so a failed load keeps the
        // error view up.
        if(!MainActivity.hasLoadError(this.activity)) {
            MainActivity.getErrorView(this.activity).setVisibility(View.GONE);
            MainActivity.getWebView(this.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MainActivity.setLoadError(this.activity, false);
    }

    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);

        // Failures of subresources such as images are ignored, and only the main document switches
        // to the error page.
        if(request != null && request.isForMainFrame()) {
            MainActivity.setLoadError(this.activity, true);
            MainActivity.getWebView(this.activity).setVisibility(View.GONE);
            MainActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // Returns handleUrl's answer, where true stops the WebView from loading the URL itself.
        return MainActivity.handleUrl(this.activity, request.getUrl());
    }
}
