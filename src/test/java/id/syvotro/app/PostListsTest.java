/*
 * Drives PostListActivity under Robolectric with intents built from category, name, post-count and
 * video extras. It then checks which fragment and toolbar title the activity shows, what the rows
 * hold, how the list pages and refreshes, what sharing sends, and what a tap starts. open() builds
 * and sets up the activity and runs AppLauncher before returning, so callers assert on loaded
 * content. list() lays the RecyclerView out before any getChildAt. pullToRefresh() fires the swipe
 * listener directly. Tests that install a network interceptor through AppLauncher.network clear
 * RetrofitClient.retrofit in a finally block.
 */
package id.syvotro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.PostListFragment;
import id.syvotro.app.fragments.SimpleHomeWithSliderFragment;
import id.syvotro.app.fragments.VideoListFragment;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.RetrofitClient;

/** Post lists against the local site: category 2 "News" has posts 101, 102, 105, 109, 112; all 12 posts make 2 pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class PostListsTest {

    /**
     * Builds the launch intent for PostListActivity. posts_count is only added when positive, so a
     * value of 0 leaves the extra absent rather than set to 0. The all-posts and home tests rely
     * on that case.
     */
    private static Intent extras(String category, String name, int postsCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("category_name", name);
        if (postsCount > 0) intent.putExtra("posts_count", postsCount);
        return intent;
    }

    /**
     * asAndroidHost is called before the activity is built. setup() then runs create, start and
     * resume. The AppLauncher.run(3000) call comes before the return, and the tests count adapter
     * items right after open(), so the first page has landed by then.
     */
    private static PostListActivity open(Intent intent) throws Exception {
        AppLauncher.asAndroidHost();
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        AppLauncher.run(3000);
        return activity;
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. Measuring it
     * EXACTLY 1000x1000 and laying it out at the same size gives getChildAt real rows. Calling
     * this again after a scroll or data change lays out the new rows too.
     */
    private static RecyclerView list(PostListActivity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * SwipeRefreshLayout has no public way to fire its listener, so the private mListener field is
     * read by reflection and onRefresh is called on it. setRefreshing(true) comes first, matching
     * the state a real pull leaves. That is how the offline test can check that the spinner was
     * switched back off.
     */
    private static void pullToRefresh(PostListActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.listSwipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppLauncher.run(3000);
    }

    /**
     * Category 2 holds posts 101, 102, 105, 109 and 112, so row 1 is post 102. Its title tap must
     * carry the post id, its first category and its title to DetailActivity.
     */
    @Test
    public void categoryListShowsItsPostsAndATitleTapOpensThePost() throws Exception {
        PostListActivity activity = open(extras("2", "News", 5));
        assertEquals("News", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView rv = list(activity, R.id.postListRecyclerView);
        assertEquals(5, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(1);
        assertEquals("River festival draws thousands", text(row, R.id.vl_title));
        assertEquals("Culture", text(row, R.id.vl_category)); // 102's first category
        assertNotNull(((ImageView) row.findViewById(R.id.featImg)).getDrawable());

        // Tapping the title starts DetailActivity. getNextStartedActivity returns that intent, and
        // the test asserts on its extras.
        row.findViewById(R.id.vl_title).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("ARG_POSTID", 0));
        assertEquals("Culture", next.getStringExtra("ARG_CATEGORY"));
        assertEquals("River festival draws thousands", next.getStringExtra("ARG_TITLE"));

        // A post without categories opens too, with no category.
        PostListFragment page = (PostListFragment) activity.getSupportFragmentManager().findFragmentByTag("MyTag");
        ((Post) ReflectionHelpers.<List<?>>getField(page, "items").get(0)).setCategoryDetails(new ArrayList<>());
        // Post 101's category list was just emptied through the fragment's items field. The click
        // therefore finds no category: ARG_CATEGORY is left out of the intent, and getStringExtra
        // returns null instead of the tap failing.
        rv.getChildAt(0).findViewById(R.id.vl_title).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, next.getIntExtra("ARG_POSTID", 0));
        assertNull(next.getStringExtra("ARG_CATEGORY"));
    }

    @Test
    public void shareSendsTheDownloadedImageWithTitleAndLink() throws Exception {
        Glide.tearDown(); // Glide is process-wide: let it use this test's cache directory, as FileProvider does
        PostListActivity activity = open(extras("2", "News", 5));
        // Row 0 is post 101. The share button first fetches the featured image, so AppLauncher.run
        // lets that download finish before the intent is read.
        list(activity, R.id.postListRecyclerView).getChildAt(0).findViewById(R.id.btnShare).performClick();
        AppLauncher.run(3000);
        // The started activity is a chooser, and the real ACTION_SEND intent is nested in its
        // EXTRA_INTENT. Its text is the title, a newline and the post link. Its stream is a
        // content URI under the app provider's cache path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("City council approves new river bridge\nhttp://127.0.0.1:8080/2024/05/city-council-approves-new-river-bridge/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://id.rmolkalteng.app.provider/cache/"));
    }

    @Test
    public void listPagesToTheLastPageAndRefreshReloadsPageOne() throws Exception {
        // All 12 posts at 10 per page means page 1 gives 10 rows. Scrolling 5000 px reaches the
        // end and loads page 2, adding the remaining 2 posts to make 12.
        PostListActivity activity = open(extras("0", "null", 12));
        RecyclerView rv = list(activity, R.id.postListRecyclerView);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 5000);
        AppLauncher.run(3000);
        assertEquals("Loading more posts...", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rv.getAdapter().getItemCount());
        // The toast record is cleared here, so a null toast after the second scroll proves that no
        // "Loading more" request was started.
        ShadowToast.reset();
        list(activity, R.id.postListRecyclerView).scrollBy(0, 5000); // past x-wp-totalpages: no request
        AppLauncher.run(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 12; i++) assertEquals(1, rv.getAdapter().getItemViewType(i)); // the ad stand-in delivers no ad

        // Refresh goes back to page 1, so the count drops from 12 to 10.
        pullToRefresh(activity);
        assertEquals(10, rv.getAdapter().getItemCount());
        // With no active network info the app treats the device as offline. The next refresh then
        // shows the toast and must still stop the spinner.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullToRefresh(activity);
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        assertTrue(!((SwipeRefreshLayout) activity.findViewById(R.id.listSwipeToRefresh)).isRefreshing());
    }

    @Test
    public void emptyPageShowsNoPostsFoundAndAFailedLoadSaysWhy() throws Exception {
        // A search that matches nothing loads an empty page. The list has zero items, the no-posts
        // view shows and the loading view is hidden. No failure toast appears, because the request
        // itself succeeded.
        Intent search = extras("0", "", 1);
        search.putExtra("search_query", "no-such-words-anywhere");
        PostListActivity empty = open(search);
        assertEquals(0, list(empty, R.id.postListRecyclerView).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noPostsFound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.loadingView).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast()); // loaded, not failed

        // A category that is not a number makes the server answer 400, and the status code appears
        // in the toast.
        open(extras("not-an-id", "X", 1));
        assertEquals("Failed HTTP 400", ShadowToast.getTextOfLatestToast());

        // A failed load, then a refresh that loads: the posts show without the no-posts view.
        boolean[] offline = {true};
        // The interceptor throws IOException while offline[0] is true, so the first load fails.
        // The flag is a one-element array because a lambda can only capture effectively final
        // locals; the test turns the network back on by changing the element.
        AppLauncher.network(chain -> {
            if (offline[0]) throw new IOException("offline");
            return chain.proceed(chain.request());
        });
        try {
            PostListActivity news = open(extras("2", "News", 5));
            // The failed load leaves the no-posts view showing. A later successful refresh must
            // hide it again and fill the list with all 5 posts.
            assertEquals(View.VISIBLE, news.findViewById(R.id.noPostsFound).getVisibility());
            offline[0] = false;
            pullToRefresh(news);
            assertEquals(5, list(news, R.id.postListRecyclerView).getAdapter().getItemCount());
            assertEquals(View.GONE, news.findViewById(R.id.noPostsFound).getVisibility());
        } finally {
            // Runs in finally so the client built with the interceptor is dropped even when an
            // assertion above fails.
            RetrofitClient.retrofit = null;
        }
    }

    @Test
    public void aPageThatArrivesWhileTheScreenIsPausedIsShown() throws Exception {
        AppLauncher.asAndroidHost();
        // a slow network: the answers come after the screens are paused
        AppLauncher.network(chain -> {
            // Each request sleeps one second before going out, so the answers arrive only after
            // both activities have been paused below.
            LockSupport.parkNanos(1_000_000_000L);
            return chain.proceed(chain.request());
        });
        try {
            // Both screens are paused right after setup, before the run. The responses are
            // therefore delivered to paused screens, and the rows must still be there after
            // resume.
            ActivityController<PostListActivity> home = Robolectric.buildActivity(PostListActivity.class, extras("0", "null", 0)).setup().pause();
            ActivityController<PostListActivity> news = Robolectric.buildActivity(PostListActivity.class, extras("2", "News", 5)).setup().pause();
            AppLauncher.run(3000);
            // Home's first list row is post 106 because posts 101 to 105 fill the carousel. The
            // loading view must also be gone.
            assertEquals("Youth football league kicks off", text(list(home.resume().get(), R.id.simpleHomeRecyclerView).getChildAt(0), R.id.vl_title));
            assertEquals(View.GONE, home.get().findViewById(R.id.loadingView).getVisibility());
            assertEquals(5, list(news.resume().get(), R.id.postListRecyclerView).getAdapter().getItemCount());
        } finally {
            RetrofitClient.retrofit = null;
        }
    }

    @Test
    public void extrasChooseTheFragmentAndTheTitle() throws Exception {
        // Category "0" with no posts_count selects the home-with-slider fragment. The toolbar
        // shows "Semua Berita" rather than the "null" name extra.
        PostListActivity all = open(extras("0", "null", 0));
        assertTrue(all.getSupportFragmentManager().findFragmentByTag("MyTag") instanceof SimpleHomeWithSliderFragment);
        assertEquals("Semua Berita", ((TextView) all.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(open(extras("2", "News", 5)).getSupportFragmentManager().findFragmentByTag("MyTag") instanceof PostListFragment);

        // A tag extra on the all-posts route keeps the same fragment and title. Only the 2 posts
        // carrying tag 8 are listed.
        Intent tag = extras("0", "", 0);
        tag.putExtra("tag", 8); // football: 2 posts
        PostListActivity tagged = open(tag);
        assertEquals("Semua Berita", ((TextView) tagged.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(2, list(tagged, R.id.simpleHomeRecyclerView).getAdapter().getItemCount());

        // youtubeFrag with yt_videos picks VideoListFragment. The playlistId extra reaches the
        // fragment as its "param1" argument.
        Intent videos = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        videos.putExtra("youtubeFrag", true);
        videos.putExtra("yt_videos", true);
        videos.putExtra("playlistId", "PL_local_sports");
        Fragment fragment = open(videos).getSupportFragmentManager().findFragmentByTag("MyTag");
        assertTrue(fragment instanceof VideoListFragment);
        assertEquals("PL_local_sports", fragment.getArguments().getString("param1"));
    }

    @Test
    public void searchViewOpensFromTheMenuAndSearchesPlaylists() throws Exception {
        // youtubeFrag with yt_playlist picks PlaylistFragment and passes along chanelId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        intent.putExtra("youtubeFrag", true);
        intent.putExtra("yt_playlist", true);
        intent.putExtra("chanelId", "UC_local_channel");
        PostListActivity activity = open(intent);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MyTag") instanceof PlaylistFragment);

        ((Toolbar) activity.findViewById(R.id.toolbarPostList)).getMenu().performIdentifierAction(R.id.action_search_material, 0);
        // The menu action makes the search view visible. Its first child is the text field the
        // query is typed into.
        ViewGroup searchView = activity.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, searchView.getVisibility());
        ((EditText) searchView.getChildAt(0)).setText("sports");
        // Typing alone drives the search; there is no submit step. The fragment is looked up again
        // by tag, and its arguments must hold both the query and the channel id.
        AppLauncher.run(2000);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("MyTag");
        assertEquals("sports", fragment.getArguments().getString("query"));
        assertEquals("UC_local_channel", fragment.getArguments().getString("chanelId"));
    }

    @Test
    public void homeWithSliderPutsFivePostsInTheCarouselAndTheRestInTheList() throws Exception {
        AppLauncher.asAndroidHost();
        // Built by hand instead of through open() so the data observer is registered before
        // AppLauncher.run delivers any page.
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, extras("0", "null", 0)).setup().get();
        List<String> inserted = new ArrayList<>();
        ((RecyclerView) activity.findViewById(R.id.simpleHomeRecyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Records each insert as "start+count", so the last entry shows where page 2's
                // rows went.
                inserted.add(start + "+" + count);
            }
        });
        AppLauncher.run(3000);
        // The carousel's first child is a ViewPager holding one slide for each of the first 5
        // posts.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(5, ((ViewPager) pager).getAdapter().getCount());
        View slide = pager.getChildAt(0);
        assertEquals("City council approves new river bridge", text(slide, R.id.sliderTitleView));
        // Tapping a slide opens DetailActivity for post 101, with the author included among the
        // extras.
        slide.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("ARG_POSTID", 0));
        assertEquals("Rina Putri", next.getStringExtra("ARG_AUTHOR"));

        RecyclerView rv = list(activity, R.id.simpleHomeRecyclerView);
        assertEquals("Youth football league kicks off", text(rv.getChildAt(0), R.id.vl_title)); // 106: 101..105 are slides
        View category = rv.getChildAt(1).findViewById(R.id.vl_category);
        // Converts the category view's window position into RecyclerView coordinates by
        // subtracting the list's own window origin, then adds 5 px to land inside the view. The
        // DOWN and UP events 50 ms apart travel through the RecyclerView's touch handling to row
        // 1, which is post 107.
        int[] at = new int[2];
        int[] origin = new int[2];
        category.getLocationInWindow(at);
        rv.getLocationInWindow(origin);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] - origin[0] + 5, at[1] - origin[1] + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] - origin[0] + 5, at[1] - origin[1] + 5, 0));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(107, next.getIntExtra("ARG_POSTID", 0));
        assertEquals("Students build weather station", next.getStringExtra("ARG_TITLE"));

        // Page 2 holds the last 2 of the 12 posts. Page 1's 10 posts split into 5 slides and 5
        // rows, so the list grows to 7 and the last insert starts at position 5.
        rv.scrollBy(0, 5000);
        AppLauncher.run(3000);
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("5+2", inserted.get(inserted.size() - 1)); // page 2's two posts, after page 1's five rows
    }
}
