/*
 * Mirrors WebView load progress onto the activity's progress bar, showing it while a page loads
 * and hiding it when loading completes.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xianshidian.longzang.MainActivity;

public final class ProgressChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ProgressChromeClient(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        // At 100 the bar is hidden instead of filled; a value such as 40 shows the bar at 40.
        if (progress >= 100) {
            MainActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        } else {
            MainActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
            MainActivity.getProgressBar(this.activity).setProgress(progress);
        }
    }
}
