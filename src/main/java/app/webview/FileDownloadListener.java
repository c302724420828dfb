/*
 * Passes each download the WebView reports to MainActivity.startDownload with only its URL; the
 * user agent, content disposition, MIME type and length are ignored.
 */
package app.webview;

import android.webkit.DownloadListener;

import com.xianshidian.longzang.MainActivity;

public final class FileDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public FileDownloadListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent,
                                final String contentDisposition, final String mimeType,
                                final long contentLength) {
        MainActivity.startDownload(this.activity, url);
    }
}
