/*
 * Covers the smaller screens. It checks WebViewActivity's page loading, link handling, back and
 * file download; DisableAdsActivity's failure toast; FullScreenDemoActivity's image and button;
 * WallpaperFragment setting a wallpaper; and WelcomeActivity's greeting. openBrowser() stores the
 * activity, its WebView and the WebView shadow in fields that download() and the assertions share.
 * A custom WallpaperManager shadow keeps the last bitmap passed to setBitmap in a static field, so
 * the test can check it.
 */
package id.syvotro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.app.FragmentActivity;
import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.WallpaperFragment;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Registers the Wallpaper shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.Wallpaper.class)
public class ScreensTest {

    /** Robolectric's own shadow needs an SDK 36 class. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so the test can read the bitmap the fragment handed over without holding the
         * shadow instance.
         */
        static Bitmap set;

        /**
         * Replaces the real setBitmap, so setting a wallpaper only records the bitmap.
         */
        @Implementation protected void setBitmap(Bitmap bitmap) { set = bitmap; }
    }

    static final String SITE = "http://127.0.0.1:8080/";
    static final String PAGE = SITE + "2024/05/city-council-approves-new-river-bridge/";
    /**
     * Download target whose name is given only by the Content-Disposition header passed in
     * download().
     */
    static final String FILE = SITE + "files/get?id=7";
    static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private WebViewActivity browser;
    private WebView web;
    private ShadowWebView page;

    private void openBrowser() {
        // The page to open arrives in the "URL" extra. It should appear both as the first loaded
        // URL and in the URL label.
        browser = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", PAGE)).setup().get();
        web = browser.findViewById(R.id.webView);
        page = shadowOf(web);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void download() {
        // Simulates the WebView starting a download with a Content-Disposition naming report.pdf.
        // The destination asserted later takes its file name from that header.
        page.getDownloadListener().onDownloadStart(FILE, "", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
    }

    @Test
    public void browserLoadsLinksBackAndDownload() {
        openBrowser();
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals(PAGE, text(browser, R.id.webviewUrl));
        // A history entry is pushed, and the second empty title must not replace "River bridge".
        page.pushEntryToHistory(PAGE);
        page.getWebChromeClient().onReceivedTitle(web, "River bridge");
        page.getWebChromeClient().onReceivedTitle(web, "");
        assertEquals("River bridge", text(browser, R.id.webviewTitle));

        String link = SITE + "2024/05/river-festival/";
        // Returning true means the activity handles the link itself. It loads the link in the same
        // WebView and updates the URL label.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, page.getLastLoadedUrl());
        assertEquals(link, text(browser, R.id.webviewUrl));
        page.pushEntryToHistory(link);
        // With a second history entry, back calls goBack on the WebView once instead of closing
        // the screen.
        browser.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        download();
        // Starting a download first asks for the storage write permission. Request code 112 with
        // result 0 (PERMISSION_GRANTED) then lets DownloadManager enqueue the file into
        // Download/report.pdf.
        assertEquals(WRITE, shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]);
        browser.onRequestPermissionsResult(112, new String[]{WRITE}, new int[]{0});
        DownloadManager.Request request = shadowOf(browser.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(FILE, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/report.pdf"));
    }

    @Test
    public void disableAdsFailsToLoad() throws Exception {
        Robolectric.buildActivity(DisableAdsActivity.class).setup();
        // A short run is enough for the ad load to fail and show its toast.
        AppLauncher.run(100);
        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenWallpaperWelcome() throws Exception {
        AppLauncher.asAndroidHost();
        // Fetches post 101 through the API so the screens get a real featured image URL from the
        // local site.
        String img = RetrofitClient.getRetrofit().create(WordpressApi.class).getPost(101, null, null).execute().body().getFeaturedImage().getUrl();
        Intent extras = new Intent().putExtra("img", img).putExtra("title", "River bridge").putExtra("URL", PAGE);
        FullScreenDemoActivity full = Robolectric.buildActivity(FullScreenDemoActivity.class, extras).setup().get();
        AppLauncher.run(1500);
        assertEquals("River bridge", text(full, R.id.post_title));
        assertNotNull(((ImageView) full.findViewById(R.id.full_screen_image)).getDrawable());
        // The action button opens WebViewActivity with the same URL extra that
        // FullScreenDemoActivity was given.
        full.findViewById(R.id.action_button).performClick();
        Intent opened = shadowOf(full).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("URL"));

        // A plain FragmentActivity hosts WallpaperFragment, so the fragment is tested apart from
        // the app's screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WallpaperFragment.newInstance(img)).commitNow();
        host.findViewById(R.id.wallpaperBtn).performClick();
        // The "Please wait" toast appears right away. The image load and the setBitmap call need
        // the run that follows.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        AppLauncher.run(2500);
        assertNotNull(((ImageView) host.findViewById(R.id.imageView)).getDrawable());
        // The width is read from the bitmap the shadow received, which shows the fragment did call
        // setBitmap.
        assertEquals(768, Wallpaper.set.getWidth());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // Reaches the greeting as the first TextView inside the first child of the content view.
        ViewGroup shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("Selamat datang", ((TextView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
