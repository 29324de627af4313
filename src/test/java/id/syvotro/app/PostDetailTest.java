/*
 * Tests DetailActivity, PostViewPagerActivity, DeepLinkActivity, the page's JsBridge and
 * OfflinePosts against the site at SITE, reading texts straight from the views. open clears Glide
 * and FileProvider's path cache before each activity so files go to this test's cache dir, then
 * builds the activity and runs the looper for the given time. fetch reads a post from the site's
 * REST URL with Gson, outside the app's client, while save and db reach the Room database on a
 * separate thread. pager sets MainApplication's list of post ids, which PostViewPagerActivity's
 * index refers to.
 */
package id.syvotro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import id.rmolkalteng.app.R;
import id.syvotro.app.database.PostDao;
import id.syvotro.app.database.PostsDatabase;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.web.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * BRIDGE is the title of post 101 and FESTIVAL that of post 102.
     */
    static final String SITE = "http://127.0.0.1:8080";
    static final String BRIDGE = "City council approves new river bridge", FESTIVAL = "River festival draws thousands";

    @Test
    public void detailLoadsPostArticleRelatedPostsCommentsAndImageShare() throws Exception {
        DetailActivity a = open(DetailActivity.class, detail().putExtra("ARG_POSTID", 101), 2500);
        assertEquals(BRIDGE, textOf(a, R.id.postTitleView));
        assertEquals("Laporan: Rina Putri", textOf(a, R.id.authorView));
        assertEquals("News", textOf(a, R.id.categoryTextView));
        // The date is shown formatted with a fixed prefix, not as the site sends it.
        assertEquals("Diterbitkan May 12, 2024 08:30:00 AM", textOf(a, R.id.autorDateView));
        assertTrue(textOf(a, R.id.commentCountTextView).matches("[1-9]\\d* Komentar"));
        // The HTML given to the WebView is checked, since the host renders none of it.
        String html = shadowOf((WebView) a.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL().data;
        assertFalse(html.contains("<img"));  // the only image is the featured one
        // Links to the site's own posts become onclick calls to siteUrlClicked, so the bridge
        // handles them.
        assertTrue(html.contains("href=\"#\" onclick=\"siteUrlClicked('" + SITE + "/2024/05/river-festival-draws-thousands/')\""));
        String related = all(a.findViewById(R.id.relatedPostsLayout));
        // Related posts list the other post, never the one being shown.
        assertTrue(related.contains(FESTIVAL) && !related.contains(BRIDGE));

        a.findViewById(R.id.commentCountTextView).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("comment_post", 0));
        assertTrue(comments.getBooleanExtra("allow_comments", false));

        a.findViewById(R.id.shareButton).performClick();
        // Sharing waits for the featured image to be downloaded and written to a file.
        AppLauncher.run(2500);
        // The started intent is a chooser, and the share itself is inside it as EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SITE + "/2024/05/city-council-approves-new-river-bridge/", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image goes out as a content URI from the app's FileProvider authority.
        assertEquals("id.rmolkalteng.app.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void bridgeOpensClickedImageAndSiteLinkOpensThatPostBySlug() throws Exception {
        DetailActivity a = open(DetailActivity.class, detail().putExtra("ARG_POSTID", 101), 1500);
        // The page's bridge is registered under the name "Android".
        JsBridge bridge = (JsBridge) shadowOf((WebView) a.findViewById(R.id.postWebView)).getJavascriptInterface("Android");
        bridge.imageClicked(0);
        // The bridge starts activities from the application context, so the application's queue is
        // read, not the activity's.
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenDemoActivity.class.getName(), image.getComponent().getClassName());
        // Index 0 is the featured image, the only one in the post.
        assertEquals(fetch(101).getFeaturedImage().getSourceUrl(), image.getStringExtra("img"));

        bridge.siteUrlClicked(SITE + "/2024/05/river-festival-draws-thousands/");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link intent is handed to DeepLinkActivity, which turns the URL into a slug for
        // DetailActivity.
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent post = shadowOf(deepLink).getNextStartedActivity();
        assertEquals("river-festival-draws-thousands", post.getStringExtra("ARG_SLUG"));
        assertEquals(FESTIVAL, textOf(open(DetailActivity.class, post, 1500), R.id.postTitleView));
    }

    @Test
    public void headerShowsTheExtrasUntilLoadedAndAFailedLoadSaysSo() throws Exception {
        // Post 999999 does not exist, so the header keeps showing the extras after the failed
        // load.
        Intent in = detail().putExtra("ARG_POSTID", 999999).putExtra("ARG_TITLE", "A &amp; B")
                .putExtra("ARG_AUTHOR", "Ana").putExtra("ARG_CATEGORY", "Sport").putExtra("ARG_COMMENT_COUNT", 4);
        DetailActivity a = open(DetailActivity.class, in, 1500);
        assertEquals("Error: HTTP 404", ShadowToast.getTextOfLatestToast());
        // The title extra is HTML-decoded: "&amp;" shows as "&".
        assertEquals("A & B", textOf(a, R.id.postTitleView));
        assertEquals("Laporan: Ana", textOf(a, R.id.authorView));
        assertEquals("Sport", textOf(a, R.id.categoryTextView));
        assertEquals("4 Komentar", textOf(a, R.id.commentCountTextView));
        a.findViewById(R.id.commentButton).performClick();
        // With no post loaded, the comment button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void offlinePostComesFromDatabaseAndWithoutImageSharesText() throws Exception {
        Post p = fetch(103);
        // No image and closed comments, saved so the offline path reads this copy.
        p.setFeaturedImage(null);
        p.setCommentStatus("closed");
        save(p);
        DetailActivity a = open(DetailActivity.class, detail().putExtra("ARG_POSTID", 103).putExtra("ARG_OFFLINE", true), 1000);
        assertEquals(p.getTitle().getRendered(), textOf(a, R.id.postTitleView));
        a.findViewById(R.id.shareButton).performClick();
        // Without an image the share is plain text: the title, a newline, then the link.
        assertEquals(p.getTitle().getRendered() + "\n" + p.getLink(), shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.commentButton).performClick();
        // With comments closed, allow_comments is not put at all.
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("allow_comments"));
    }

    @Test
    public void pagerOpensTheIndexedPostAndItsFabMenuSavesReadsAndShares() throws Exception {
        // Index 1 of postIds is post 102.
        PostViewPagerActivity a = pager(1);
        View page = page(a, 1);
        assertEquals(FESTIVAL, textOf(page, R.id.postTitleView));
        // fab opens the menu; fab2 saves the post into the database.
        page.findViewById(R.id.fab).performClick();
        page.findViewById(R.id.fab2).performClick();
        AppLauncher.run(2000);
        assertTrue(ShadowToast.showedToast("Saved successfully"));
        assertEquals(FESTIVAL, db(() -> dao().getPost(102)).getTitle().getRendered());
        page.findViewById(R.id.fab).performClick();
        page.findViewById(R.id.fab3).performClick();
        // fab3 starts the reader, shown only by its toast.
        assertEquals("Initializing the reader...", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.fab).performClick();
        page.findViewById(R.id.fab1).performClick();
        AppLauncher.run(2500);
        // fab1 shares; with an image the share carries a stream.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pagerPageOfAPostWithoutFeaturedImageShowsItAndSharesText() throws Exception {
        // the site's answer for one post, with its featured image taken away
        AppLauncher.network(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/posts/103")) return r;
            // A response body can be read once, so a new body is built from the changed JSON.
            JsonObject post = JsonParser.parseString(r.body().string()).getAsJsonObject();
            post.add("featured_image", JsonNull.INSTANCE);
            return r.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.get("application/json"), post.toString())).build();
        });
        try {
            PostViewPagerActivity a = pager(2);
            // fetch bypasses the app's client, so this copy keeps its featured image; only the
            // title and link are used.
            Post p = fetch(103);
            assertEquals(p.getTitle().getRendered(), textOf(page(a, 2), R.id.postTitleView));
            page(a, 2).findViewById(R.id.fab).performClick();
            page(a, 2).findViewById(R.id.fab1).performClick();
            // Taken right away with no wait: with no image, sharing does not download anything.
            Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", share.getType());
            assertEquals(p.getTitle().getRendered() + "\n" + p.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            // Clears the intercepted client so later tests get one without the interceptor.
            RetrofitClient.retrofit = null;
        }
    }

    @Test
    public void pagesShowOwnCommentCountAndRelatedPostsAndBadIndexIsRefused() throws Exception {
        PostViewPagerActivity a = pager(0);
        assertNotEquals("0 Komentar", textOf(page(a, 0), R.id.commentCountTextView));
        String first = all(page(a, 0));
        ((ViewPager) a.findViewById(R.id.postViewPager)).setCurrentItem(2);
        AppLauncher.run(3000);
        // Moving to page 2 must leave page 0's texts as they were.
        assertEquals(first, all(page(a, 0)));
        assertTrue(all(page(a, 2)).contains("Youth football league kicks off"));

        // postIds holds 3 ids, so index 3 is out of range.
        pager(3);
        assertTrue(ShadowToast.showedToast("Invalid Index"));
    }

    @Test
    public void pagerLeftByTheToolbarArrowLoadsItsPostWhenOpenedAgain() throws Exception {
        PostViewPagerActivity a = pager(0);
        ((View) ReflectionHelpers.getField(page(a, 0).findViewById(R.id.toolbarPost), "mNavButtonView")).performClick();
        assertTrue(a.isFinishing());
        // Unlike pager, isPostOpened is not reset here, so the second pager must load its post
        // from whatever state the first one left.
        a = open(PostViewPagerActivity.class, new Intent().putExtra("index", 0), 2500);
        assertEquals(BRIDGE, textOf(page(a, 0), R.id.postTitleView));
    }

    @Test
    public void savedPostsAreListedOpenOfflineAndASwipeDeletesThePost() throws Exception {
        save(fetch(101), fetch(102));
        OfflinePosts a = open(OfflinePosts.class, null, 1000);
        RecyclerView rv = a.findViewById(R.id.offlineRecyclerView);
        rv.layout(0, 0, 1000, 2000);
        // all joins texts without separators, so the two rows' titles compare as one string.
        assertEquals(BRIDGE + FESTIVAL, all(rv));
        rv.getChildAt(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // Row 1 opens post 102 from the database, marked offline.
        assertEquals(102, open.getIntExtra("ARG_POSTID", 0));
        assertTrue(open.getBooleanExtra("ARG_OFFLINE", false));
        // A left swipe on row 0 deletes post 101 from both the list and the database.
        a.itemSwiped(0, ItemTouchHelper.LEFT);
        AppLauncher.run(500);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(db(() -> dao().getPost(101)));
    }

    @Test
    public void laterSwipesAndTapsFollowTheRowsLeft() throws Exception {
        save(fetch(101), fetch(102), fetch(103));
        OfflinePosts a = open(OfflinePosts.class, null, 1000);
        // Removes row 1, post 102, so post 103 moves up to row 1.
        a.itemSwiped(1, ItemTouchHelper.LEFT);
        AppLauncher.run(300);
        RecyclerView rv = a.findViewById(R.id.offlineRecyclerView);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(1).performClick();
        assertEquals(103, shadowOf(a).getNextStartedActivity().getIntExtra("ARG_POSTID", 0));
        // Row 1 is now 103; removing it leaves only 101.
        a.itemSwiped(1, ItemTouchHelper.LEFT);
        AppLauncher.run(500);
        assertEquals(Arrays.asList(101), ids(db(() -> dao().getAll())));
    }

    private static Intent detail() {
        AppLauncher.asAndroidHost();
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
    }

    private static <T extends Activity> T open(Class<T> type, Intent in, long ms) throws Exception {
        AppLauncher.asAndroidHost();
        // Glide and FileProvider keep the cache dir of the test that first used them
        Glide.tearDown();
        // sCache is FileProvider's static map of path strategies, kept by authority.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // in may be null, as for OfflinePosts, which needs no extras.
        T a = Robolectric.buildActivity(type, in).setup().get();
        AppLauncher.run(ms);
        return a;
    }

    private static PostViewPagerActivity pager(int index) throws Exception {
        // Both statics are reset on each call, since they outlast each activity.
        MainApplication.isPostOpened = false;
        MainApplication.postIds = Arrays.asList(101, 102, 103);
        return open(PostViewPagerActivity.class, new Intent().putExtra("index", index), 2500);
    }

    private static View page(PostViewPagerActivity a, int i) {
        // Pager fragments are found by the "android:switcher:<pager id>:<position>" tag; the view
        // is null if that page was not created.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.postViewPager + ":" + i).getView();
    }

    private static String textOf(Activity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }

    private static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Every text shown under v. */
    private static String all(View v) {
        // Unlike CategoriesTagsSearchTest's text, a hidden view hides its whole subtree here.
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s += all(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static Post fetch(int id) throws Exception {
        // Read straight from the site's REST URL, not through RetrofitClient, so interceptors on
        // the app's client do not touch it.
        return new Gson().fromJson(new InputStreamReader(new URL(SITE + "/wp-json/wp/v2/posts/" + id).openStream()), Post.class);
    }

    private static PostDao dao() {
        return PostsDatabase.getPostsDatabase(RuntimeEnvironment.getApplication()).getPostDao();
    }

    /** Empties the saved posts, then saves these. */
    private static void save(Post... posts) throws Exception {
        // Deletes and inserts in one background call, so each test starts from exactly these
        // posts.
        db(() -> { for (Post p : dao().getAll()) dao().delete(p); dao().insert(posts); return null; });
    }

    /** Room refuses the main thread. */
    private static <T> T db(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        // get blocks until the thread ends and rethrows its failure wrapped in an
        // ExecutionException.
        new Thread(task).start();
        return task.get();
    }

    private static List<Integer> ids(List<Post> posts) {
        List<Integer> ids = new ArrayList<>();
        // Keeps the database's order, so the comparison at the call site depends on it.
        for (Post p : posts) ids.add(p.getId());
        return ids;
    }
}
