/*
 * Hosts one WebView screen that loads a fixed mobile start page with JavaScript on, alongside an
 * error view, a retry control and a progress bar. The helper client and listener objects are given
 * the activity itself and reach its private views and the load-error flag only through the static
 * accessors. handleUrl keeps network URLs inside the WebView and hands every other scheme to an
 * ACTION_VIEW intent. startDownload queues a file into the public Downloads folder through
 * DownloadManager.
 */
package com.xianshidian.longzang;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.webkit.*;
import android.widget.ProgressBar;

import app.webview.*;

public class MainActivity extends Activity {
    private WebView webView;
    private View errorView;
    private ProgressBar progressBar;
    private boolean loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        errorView = findViewById(R.id.error_view);
        progressBar = findViewById(R.id.progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        // All clients and listeners are installed before the first loadUrl, so the initial page
        // load already reports progress, errors and downloads to them.
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new FileDownloadListener(this));
        findViewById(R.id.retry).setOnClickListener(new ReloadClickListener(this));
        webView.loadUrl("https://www.app.example/m/#/index");
    }

    public static WebView getWebView(MainActivity activity) { return activity.webView; }
    public static View getErrorView(MainActivity activity) { return activity.errorView; }
    public static ProgressBar getProgressBar(MainActivity activity) { return activity.progressBar; }
    /**
     * The load-error flag is state shared with the helper classes and is read and written only
     * through these two methods.
     */
    public static boolean hasLoadError(MainActivity activity) { return activity.loadError; }
    public static void setLoadError(MainActivity activity, boolean loadError) { activity.loadError = loadError; }

    /**
     * Returns false for http and https URLs so the WebView loads them itself; for any other scheme
     * it returns true, so the WebView skips it even when no app accepts the intent, e.g. "tel:123"
     * starts a dial-style activity while "unknown:x" is silently dropped.
     */
    public static boolean handleUrl(MainActivity activity, Uri uri) {
        if (URLUtil.isNetworkUrl(uri.toString())) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app opens it
        }
        return true;
    }

    public static void startDownload(MainActivity activity, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        activity.getSystemService(DownloadManager.class).enqueue(request);
    }
}
