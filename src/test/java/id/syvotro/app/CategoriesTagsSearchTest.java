/*
 * Drives MainActivity's categories page, the tags list in ContainerActivity, SearchActivity and
 * one offline category row under Robolectric, with the app talking to the local site. Each network
 * test first calls AppLauncher.asAndroidHost so Retrofit answers on the main looper, then
 * AppLauncher.run so those answers arrive before anything is checked. The host draws nothing, so
 * the helpers lay lists out by hand, send raw touch events and collect visible texts. A tap that
 * starts a post list is followed by building PostListActivity from the started intent.
 * aFailedTagsLoadSaysSo changes RetrofitClient's base URL and puts it back in finally, so later
 * tests still reach the site.
 */
package id.syvotro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.mikepenz.fastadapter.FastAdapter;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.OfflineCategoryAdapter;
import id.syvotro.app.database.CategoryDatabase;
import id.syvotro.app.fragments.CategoryFragment;
import id.syvotro.app.fragments.PostListFragment;
import id.syvotro.app.models.category.OfflineCategory;
import id.syvotro.app.network.RetrofitClient;

/** Categories, tags and search against the local site (stubs/wordpress/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTagsSearchTest {

    /** Visible texts under view, one a line. */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        // The visibility check gates only this view's own text; the loop below still walks the
        // children of a hidden group.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are read in index order, so the result follows the order of the bound rows.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void layout(RecyclerView rv) {
        // A measure spec of 0 is UNSPECIFIED, and the 1000 by 300 box is the list's whole screen;
        // the 300 height is why a 200 pixel scroll reaches the end of the first page.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 300);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0, as for a single plain touch.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Shows MainActivity's categories page, as a tap on its tab does. */
    private static CategoryFragment categoryPage(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        // Picks the page second from the end, which the test takes to be the categories page; if
        // the pager's pages change order, this index must change with it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        // Waits for the page's first load from the site before its fragment is looked up.
        AppLauncher.run(3000);
        return categoryFragment(main);
    }

    private static CategoryFragment categoryFragment(MainActivity main) {
        // Returns the first CategoryFragment the manager holds, or null if the pager has not
        // created one yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                return (CategoryFragment) f;
            }
        }
        return null;
    }

    private static String opened(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so callers that also check the
        // intent use peekNextStartedActivity first.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PostListActivity.class, next).setup().get();
        AppLauncher.run(3000);
        return text(list.getWindow().getDecorView());
    }

    @Test
    public void categoriesLoadPageByPageAreStoredAndATapListsTheCategorysPosts() throws Exception {
        AppLauncher.asAndroidHost();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = categoryPage(main).getView().findViewById(R.id.categoryRecyclerView);
        // Page 1 of 2: ten, Advertorial (status "on") left out.
        assertEquals(9, grid.getAdapter().getItemCount());
        // Rows exist only after a layout pass, and the scroll below needs them to reach the list's
        // end.
        layout(grid);
        grid.scrollBy(0, 200);
        // 2 seconds lets the second page arrive: 9 + 1 = 10 shown.
        AppLauncher.run(2000);
        assertEquals(10, grid.getAdapter().getItemCount());
        // Back at the top, a fresh layout binds the first rows so their texts can be read in
        // order.
        grid.scrollToPosition(0);
        layout(grid);
        String shown = text(grid);
        assertTrue(shown, shown.startsWith("Business\n0 BERITA\nCulture\n3 BERITA\n"));
        // Room is queried off the main thread through a single-thread executor; it holds 11, one
        // more than shown, since the status filter drops Advertorial from the list only.
        assertEquals(11, (int) Executors.newSingleThreadExecutor().submit(
                () -> CategoryDatabase.getCategoryDatabase(main).getCategoryDao().getAll().size()).get());

        View news = grid.getChildAt(4); // Business, Culture, Education, Health, News
        // A down and an up 5 pixels inside the row's corner make a tap that goes through the
        // list's own touch handling, not performClick.
        touch(grid, MotionEvent.ACTION_DOWN, news.getLeft() + 5, news.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, news.getLeft() + 5, news.getTop() + 5);
        // Peeked, not taken, so opened can still build PostListActivity from the same intent.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals("2 5 News", next.getStringExtra("category") + " " + next.getStringExtra("posts_count")
                + " " + next.getStringExtra("category_name"));
        // The News list must hold its own post and not a post from another category.
        String list = opened(main);
        assertTrue(list, list.contains("City council approves new river bridge"));
        assertFalse(list, list.contains("Local club wins regional football cup"));
    }

    @Test
    public void withoutNetworkTheStoredCategoriesShowAndPullToRefreshReloads() throws Exception {
        AppLauncher.asAndroidHost();
        // This first visit is online and stores page 1; only after it is the connection cut.
        categoryPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryFragment page = categoryPage(main);
        RecyclerView grid = page.getView().findViewById(R.id.categoryRecyclerView);
        // Page 1 as stored: the status filter applies online only.
        assertEquals("Size: 10", ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid.getAdapter().getItemCount());

        View refresh = page.getView().findViewById(R.id.categorySwipeRefreshLayout);
        // Down near the top, then moves every 30 pixels down to 900: a drag long enough to start a
        // refresh.
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 10);
        for (int y = 30; y <= 900; y += 30) {
            touch(refresh, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 100, 900);
        // The host draws nothing, so the spinner's animation never reports its end: report it.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(refresh)).onAnimationEnd(null);
        AppLauncher.run(3000);
        // After the reload the list shows 9, the filtered count an online load gives.
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    @Test
    public void categoriesThatArriveWhileTheScreenIsPausedAreShown() throws Exception {
        AppLauncher.asAndroidHost();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.mainViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        // Pausing before the looper runs means the site's answer arrives while the screen is
        // paused.
        main.pause();
        AppLauncher.run(3000);
        main.resume();
        // Checked right after resume with no further waiting, so the rows must have been kept from
        // the answer that came while paused.
        assertEquals(9, ((RecyclerView) categoryFragment(main.get()).getView().findViewById(R.id.categoryRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aReusedOfflineCategorySwitchLeavesTheEarlierCategoryAsItWas() {
        // The row layout needs a theme, which the bare application context lacks.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme1);
        OfflineCategory news = new Gson().fromJson("{\"name\":\"News\",\"enabled\":true}", OfflineCategory.class);
        // No "enabled" key, so Gson leaves Sports at false.
        OfflineCategory sports = new Gson().fromJson("{\"name\":\"Sports\"}", OfflineCategory.class);
        OfflineCategoryAdapter newsRow = new OfflineCategoryAdapter(news, themed);
        // One holder is made from the News item and then bound twice, as a recycled row is.
        FastAdapter.ViewHolder<OfflineCategoryAdapter> row = (FastAdapter.ViewHolder<OfflineCategoryAdapter>) newsRow.getViewHolder(new FrameLayout(themed));
        row.bindView(newsRow, new ArrayList<>());
        row.bindView(new OfflineCategoryAdapter(sports, themed), new ArrayList<>()); // the same row, now Sports
        // Binding Sports into the same row must not change either model: News stays enabled and
        // Sports stays disabled.
        assertTrue(news.isEnabled());
        assertFalse(sports.isEnabled());
    }

    @Test
    public void theTagsScreenListsTagsPageByPageAndATapListsTheTagsPosts() throws Exception {
        AppLauncher.asAndroidHost();
        // ContainerActivity loads the first page of tags as it starts.
        ContainerActivity tags = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        AppLauncher.run(3000);
        RecyclerView list = tags.findViewById(R.id.tagsRecycler);
        assertEquals(10, list.getAdapter().getItemCount());
        layout(list);
        String shown = text(tags.getWindow().getDecorView());
        // Each row shows the tag name, then its post count.
        assertTrue(shown, shown.startsWith("Tags\nBridge\n1\nCity\n4\n"));
        list.scrollBy(0, 200);
        // The toast appears as soon as the scroll reaches the end, before the next page is asked
        // for.
        assertEquals("Loading more tags...", ShadowToast.getTextOfLatestToast());
        AppLauncher.run(2000);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        layout(list);
        // Row 1 is City, the second tag in the order shown above.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(tags).peekNextStartedActivity();
        // The tag id travels as an int extra and its name under category_name, as a category's
        // does.
        assertEquals("6 City", next.getIntExtra("tag", 0) + " " + next.getStringExtra("category_name"));
        String posts = opened(tags);
        assertTrue(posts, posts.contains("Market prices stable before holiday"));
        assertFalse(posts, posts.contains("Local club wins regional football cup"));
    }

    @Test
    public void aFailedTagsLoadSaysSo() throws Exception {
        AppLauncher.asAndroidHost();
        // The site's URL is kept so finally can restore it even if an assertion fails.
        String site = RetrofitClient.baseUrl;
        RetrofitClient.retrofit = null;
        // The cached client is cleared along with the URL change; the test relies on this for the
        // next load to use the new address, where no site answers.
        RetrofitClient.baseUrl = "http://127.0.0.1:9/wp-json/";
        try {
            Robolectric.buildActivity(ContainerActivity.class).setup();
            AppLauncher.run(2000);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load :"));
        } finally {
            // Cleared again so later tests start with a client built for the restored URL.
            RetrofitClient.retrofit = null;
            RetrofitClient.baseUrl = site;
        }
    }

    @Test
    public void theSearchActionShowsTheMatchingPostsAndOtherActionsDoNothing() throws Exception {
        AppLauncher.asAndroidHost();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.searchEditText);
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(box, 0);
        box.setText("football");
        // DONE is not the search action, so no results fragment is added and the keyboard stays
        // open.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppLauncher.run(500);
        assertNull(search.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT_TAG"));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // SEARCH runs the query, hides the keyboard and shows matches under the search frame.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppLauncher.run(3000);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        String shown = text(search.findViewById(R.id.searchFrameLayout));
        assertTrue(shown, shown.contains("Local club wins regional football cup"));
        assertTrue(shown, shown.contains("Youth football league kicks off"));

        box.setText("nothing-matches-this");
        // A query with no match keeps the same tagged fragment and shows its error view.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppLauncher.run(3000);
        PostListFragment results = (PostListFragment) search.getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT_TAG");
        assertEquals(View.VISIBLE, results.errorView.getVisibility());
    }
}
