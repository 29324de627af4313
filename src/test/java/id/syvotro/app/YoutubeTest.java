/*
 * Runs the YouTube screens against local data for channel UC_local_channel: the playlist list, a
 * playlist's videos, the channel's paged uploads with search, the player page, bad or unknown ids,
 * and a network that always fails. Lists fill asynchronously, so rows() polls through waitFor
 * until an adapter holds the expected count. It then gives the RecyclerView a 1000 by 1000 layout
 * so that title() and tap() can reach its child views. Taps go through real touch events, and
 * started() reads the activity a tap launched.
 */
package id.syvotro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import id.rmolkalteng.app.R;
import id.syvotro.app.network.RetrofitClient;

/** The YouTube screens against the local YouTube stand-in (channel UC_local_channel). */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {

    @Before
    public void host() {
        AppLauncher.asAndroidHost();
    }

    @Test
    public void youtubeActivityListsThePlaylistsAndATapOpensOne() throws Exception {
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.playlistRecyclerView, 4);
        assertEquals("News reports", title(list, 0));
        assertEquals("Sports highlights", title(list, 1));
        // Row 1 is Sports highlights. Its tap opens PostListActivity in video-list mode for
        // playlist PL_local_sports.
        tap(list, 1);
        Intent next = started(activity, PostListActivity.class);
        assertTrue(next.getBooleanExtra("youtubeFrag", false) && next.getBooleanExtra("yt_videos", false));
        assertEquals("PL_local_sports", next.getStringExtra("playlistId"));
    }

    @Test
    public void postListActivityShowsAPlaylistsVideosAndATapOpensThePlayer() throws Exception {
        PostListActivity activity = start(PostListActivity.class, youtube("yt_videos").putExtra("playlistId", "PL_local_sports"));
        RecyclerView list = rows(activity, R.id.playlistVideosRecyclerview, 8);
        assertEquals("Cup final last minutes", title(list, 0));
        ImageView image = list.getChildAt(0).findViewById(R.id.featImg);
        // Waits for the first row's thumbnail to load into its image.
        waitFor(() -> image.getDrawable() != null);
        tap(list, 2);
        // Row 2 of PL_local_sports is video vid00000011.
        assertEquals("vid00000011", started(activity, YouTubePlayActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void postListActivityPlaylistModePagesTheChannelsVideosAndSearchesPlaylists() throws Exception {
        PostListActivity activity = start(PostListActivity.class, youtube("yt_playlist"));
        // Playlist mode shows 25 rows, and scrolling to the end loads the next page, which makes
        // 30.
        RecyclerView list = rows(activity, R.id.playlistRecyclerView, 25);
        assertEquals("Bridge vote explained", title(list, 0));
        list.scrollBy(0, 5000);
        rows(activity, R.id.playlistRecyclerView, 30);
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        search.showSearch();
        ((EditText) search.getChildAt(0)).setText("SPORT");
        // The match ignores case: SPORT finds Sports highlights alone.
        list = rows(activity, R.id.playlistRecyclerView, 1);
        assertEquals("Sports highlights", title(list, 0));
    }

    @Test
    public void videoListActivityPagesUntilTheLastPageAndATapOpensThePlayer() throws Exception {
        VideoListActivity activity = start(VideoListActivity.class, new Intent().putExtra("playlistId", "UU_local_channel"));
        // The uploads list pages 20 at a time: 20 rows, then 30 after a scroll.
        RecyclerView list = rows(activity, R.id.playlistVideosRecyclerview, 20);
        list.scrollBy(0, 5000);
        rows(activity, R.id.playlistVideosRecyclerview, 30);
        // No nextPageToken on the last page: a further scroll asks for nothing more.
        list.scrollBy(0, 5000);
        AppLauncher.run(1500);
        assertEquals(30, list.getAdapter().getItemCount());
        tap(list, 0);
        assertNotNull(started(activity, YouTubePlayActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void playerLoadsTheVideoWhenReady() throws Exception {
        YouTubePlayActivity activity = start(YouTubePlayActivity.class, new Intent().putExtra("videoId", "vid00000009"));
        ViewGroup playerView = activity.findViewById(R.id.youtube_player_view);
        // The player view's first child wraps the WebView that plays the video.
        WebViewYouTubePlayer webView = (WebViewYouTubePlayer) ((ViewGroup) playerView.getChildAt(0)).getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        // What the device does: reports the network, then the iframe page reports its API and player ready.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each registered network callback is told that a network is available; after this the
        // page is expected to be loaded with a base URL.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        AppLauncher.run(300);
        assertNotNull(page.getLastLoadDataWithBaseURL());
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) page.getJavascriptInterface("YouTubePlayerBridge");
        // API ready, then player ready, each with time to be handled. After that the video is
        // loaded through a javascript: URL that names vid00000009.
        bridge.sendYouTubeIFrameAPIReady();
        AppLauncher.run(300);
        bridge.sendReady();
        AppLauncher.run(300);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:loadVideo('vid00000009'"));
    }

    @Test
    public void missingOrUnknownIdsShowTheirMessageOrAnEmptyList() throws Exception {
        Activity videos = start(VideoListActivity.class, new Intent());
        assertEquals("Invalid playlist", ShadowToast.getTextOfLatestToast());
        // With no playlistId or videoId, each screen shows its message and finishes.
        assertTrue(videos.isFinishing());
        Activity player = start(YouTubePlayActivity.class, new Intent());
        assertEquals("Invalid Video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        // The site answers 404 for a playlist it does not know: the list stays empty.
        PostListActivity unknown = start(PostListActivity.class, youtube("yt_videos").putExtra("playlistId", "PL_none"));
        AppLauncher.run(1500);
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.playlistVideosRecyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void offlineListsSayTheyFailedAndASearchTypedOfflineDoesNotCrash() throws Exception {
        // no network: each request fails a moment after it is made
        AppLauncher.network(chain -> {
            // Parking 300 ms before the failure keeps each request pending long enough for the
            // search below to replace it.
            LockSupport.parkNanos(300_000_000L);
            throw new IOException("offline");
        });
        try {
            start(VideoListActivity.class, new Intent().putExtra("playlistId", "UU_local_channel"));
            AppLauncher.run(1000);
            assertEquals("failed", ShadowToast.getTextOfLatestToast());
            // Clears the toast so that the next check sees only a new one.
            ShadowToast.reset();
            start(PostListActivity.class, youtube("yt_videos").putExtra("playlistId", "PL_local_sports"));
            AppLauncher.run(1000);
            assertEquals("failed", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            PostListActivity activity = start(PostListActivity.class, youtube("yt_playlist"));
            AppLauncher.run(1000);
            assertEquals("failed", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // Each letter replaces the list before the one it replaced has had its answer.
            MaterialSearchView search = activity.findViewById(R.id.search_view);
            search.showSearch();
            ((EditText) search.getChildAt(0)).setText("S");
            // The request for S is still pending when SP replaces it, and its later failure must
            // only toast, not crash.
            AppLauncher.run(100);
            ((EditText) search.getChildAt(0)).setText("SP");
            AppLauncher.run(1000);
            assertEquals("failed", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clears the shared client so that no later test gets the one made while requests
            // failed.
            RetrofitClient.retrofit = null;
        }
    }

    private static Intent youtube(String mode) {
        // mode is yt_videos or yt_playlist, set to true beside youtubeFrag.
        return new Intent().putExtra("youtubeFrag", true).putExtra(mode, true);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity being built, as a started intent would.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Throws NullPointerException if nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the list (looked up anew: a search replaces the fragment) to hold count rows, then lays it out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        waitFor(() -> ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == count);
        RecyclerView list = activity.findViewById(id);
        // Without a measure and layout the RecyclerView has no child views for getChildAt; both
        // sides are exactly 1000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 50 rounds of 100 ms, five seconds in all; then the final check fails the test if
        // the condition is still false.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppLauncher.run(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String title(RecyclerView list, int row) {
        // row is a child index among the laid-out views, so after a scroll it counts from the
        // first visible row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.vl_title)).getText().toString();
    }

    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // 5 px inside the child's top-left corner. Down and up 50 ms apart read as a tap, not a
        // long press.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
