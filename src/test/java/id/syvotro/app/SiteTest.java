/*
 * Loads posts from the local WordPress site through the app's own PostListRequest, built on the
 * shared Retrofit client, and checks the counts the site reports. The helper load() queues one
 * request, then waits with AppLauncher.run(2000), after which the listener is expected to have
 * filled result. Results sit at fixed indexes, so result is cleared between two loads in one test.
 */
package id.syvotro.app;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.PostListRequest;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

/** The local site (stubs/wordpress/start.sh) read through the app's network classes. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {

    /**
     * Filled by the listener in call order: on success the post list, the total and the page
     * count; on failure a lone error string.
     */
    private final List<Object> result = new ArrayList<>();

    private void load(String category, int page) throws Exception {
        PostListRequest request = new PostListRequest(RetrofitClient.getRetrofit().create(WordpressApi.class),
                RuntimeEnvironment.getApplication());
        request.setCategory(category);
        request.setPage(page);
        request.setListener(new PostListRequest.OnPostsLoadedListener() {
            @Override
            public void onPostsLoaded(List<Post> posts, int total, int pages) {
                result.add(posts);
                result.add(total);
                result.add(pages);
            }

            @Override
            public void onPostsLoadFailed(String error) {
                result.add(error);
            }
        });
        request.load();
        AppLauncher.run(2000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCategorysPostsLoadFromTheLocalSiteWithPageTotals() throws Exception {
        AppLauncher.asAndroidHost();
        assertTrue(RetrofitClient.baseUrl, RetrofitClient.baseUrl.startsWith("http://127.0.0.1:8080/"));
        load("2", 1);
        // On failure index 0 holds the error string, so this cast throws ClassCastException before
        // any count is compared.
        List<Post> posts = (List<Post>) result.get(0);
        // Category 2 has five posts, which fit on one page.
        assertEquals(5, result.get(1));
        assertEquals(1, result.get(2));
        assertEquals(5, posts.size());
        assertEquals("News", posts.get(0).getCategoryDetails().get(0).getName());
        for (Post post : posts) {
            assertTrue(post.getCategories().contains(2));
        }
        // All 12 posts, 10 a page: page 2 holds the last two.
        result.clear();
        load(null, 2);
        assertEquals(2, ((List<Post>) result.get(0)).size());
        assertEquals(12, result.get(1));
        assertEquals(2, result.get(2));
    }
}
