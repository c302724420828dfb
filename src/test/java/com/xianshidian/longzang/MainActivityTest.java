/*
 * Robolectric tests that build the activity from the package's launch intent and then call its
 * WebView client, chrome client, download listener and retry button directly. They check view
 * visibility, the load-error flag, the loaded URL, reload counts, started intents and queued
 * download requests. The fields run once per test instance, so each test gets a freshly created
 * activity and WebView.
 */
package com.xianshidian.longzang;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.*;
import android.widget.ProgressBar;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String START = "https://www.app.example/m/#/index";
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("com.xianshidian.longzang")).setup().get();
    final WebView web = MainActivity.getWebView(activity);
    final ShadowWebView shadow = shadowOf(web);
    final WebViewClient client = shadow.getWebViewClient();
    final View retry = activity.findViewById(R.id.retry);

    /**
     * Fakes a WebResourceRequest with a dynamic proxy: getUrl returns the parsed URL and every
     * other method returns the mainFrame boolean, so only getUrl and boolean methods such as
     * isForMainFrame give meaningful answers.
     */
    WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, method, a) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    void error(boolean mainFrame) {
        client.onReceivedError(web, request(START, mainFrame), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        });
    }

    /**
     * Shown means the WebView is visible, the error view gone and the flag false; the error state
     * is the exact inverse of all three.
     */
    void assertPageShown(boolean shown) {
        assertEquals(shown ? VISIBLE : GONE, web.getVisibility());
        assertEquals(shown ? GONE : VISIBLE, MainActivity.getErrorView(activity).getVisibility());
        assertEquals(!shown, MainActivity.hasLoadError(activity));
    }

    @Test
    public void start() {
        // Only prints the initial state for inspection; the assertions below do the checking.
        System.out.println("WebView shown: " + web.isShown() + ", progress bar shown: " + MainActivity.getProgressBar(activity).isShown()
                + ", retry shown: " + retry.isShown() + ", loading: " + shadow.getLastLoadedUrl());
        assertPageShown(true);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(START, shadow.getLastLoadedUrl());
    }

    @Test
    public void progress() {
        ProgressBar bar = MainActivity.getProgressBar(activity);
        // A progress of 40 must show the bar with that value, and 100 must hide it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(bar.isShown() && bar.getProgress() == 40);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(bar.isShown());
    }

    @Test
    public void loadError() {
        // A sub-frame error must not switch to the error view; a main-frame error between start
        // and finish shows it once the page finishes, and a later clean start and finish restores
        // the page.
        error(false);
        assertPageShown(true);
        client.onPageStarted(web, START, null);
        error(true);
        client.onPageFinished(web, START);
        assertPageShown(false);
        client.onPageStarted(web, START, null);
        client.onPageFinished(web, START);
        assertPageShown(true);
    }

    @Test
    public void retry() {
        // After a main-frame error, retry reloads the current page once; once the WebView is on
        // about:blank, retry loads START instead, so the reload count stays at 1.
        error(true);
        retry.performClick();
        assertPageShown(true);
        assertEquals(1, shadow.getReloadInvocations());
        web.loadUrl("about:blank");
        retry.performClick();
        assertEquals(START, shadow.getLastLoadedUrl());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void links() {
        // START stays in the WebView, while tel: is handed to an activity; with activity checking
        // on, the unhandled scheme is still consumed but starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, request(START, true)));
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:123", true)));
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")).filterEquals(shadowOf(activity).getNextStartedActivity()));
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, request("unknown:x", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void download() {
        String url = "https://www.app.example/a.pdf";
        // Only the URL matters here; the request must keep it and target the public Download
        // folder with the guessed name.
        shadow.getDownloadListener().onDownloadStart(url, null, null, null, 0);
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/a.pdf"));
    }
}
