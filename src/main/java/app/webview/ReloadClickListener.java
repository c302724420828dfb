/*
 * Clears the shared load-error flag, swaps the error view back for the WebView and restarts
 * loading, using the same MainActivity accessors as the page callbacks.
 */
package app.webview;

import android.view.View;

import com.xianshidian.longzang.MainActivity;

// Retry button on the error page: reload the current page, or load the start page if none is loaded
public final class ReloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReloadClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        MainActivity.setLoadError(this.activity, false);
        MainActivity.getErrorView(this.activity).setVisibility(View.GONE);
        MainActivity.getWebView(this.activity).setVisibility(View.VISIBLE);

        // Null, empty and about:blank all mean no real page is loaded, so reload() would repeat
        // nothing useful.
        if(MainActivity.getWebView(this.activity).getUrl() == null || MainActivity.getWebView(this.activity).getUrl().isEmpty() || "about:blank".equals(MainActivity.getWebView(this.activity).getUrl())) {
            MainActivity.getWebView(this.activity).loadUrl("https://www.app.example/m/#/index");
        } else {
            MainActivity.getWebView(this.activity).reload();
        }
    }
}
