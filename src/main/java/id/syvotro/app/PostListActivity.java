/*
 * This screen hosts a single fragment in postListFrame, chosen from intent extras. In YouTube mode
 * it shows either the videos of a playlist or the playlists of a channel. Otherwise it shows a
 * slider home when posts_count is 0 and a post list fragment in all other cases. Theme and locale
 * come from AppConfig before super.onCreate. In YouTube mode only, each keystroke in the search
 * view replaces the playlist fragment with one filtered by the typed text.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.PostListFragment;
import id.syvotro.app.fragments.SimpleHomeWithSliderFragment;
import id.syvotro.app.fragments.VideoListFragment;
import id.syvotro.app.others.LocaleHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostListActivity extends AppCompatActivity {

    String category;
    String categoryName;
    String exclude;
    String searchQuery;
    String channelId;
    String playlistId;
    boolean youtubeFrag;
    int postsCount;
    boolean ytPlaylist;
    boolean ytVideos;
    /**
     * Read as an int extra, defaulting to 0 when absent.
     */
    Integer tag;
    Toolbar toolbar;
    TextView toolbarTitle;
    MaterialSearchView searchView;



    /**
     * Uses replace, so each call swaps out whatever fragment already sits in the container; the
     * search listener relies on this when it rebuilds on every keystroke.
     */
    protected void addFragment(int containerViewId, Fragment fragment,
                               String tag, String fragmentName) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are applied before super.onCreate so the inflated views pick them up. A
        // languageIndex of -1 selects the first locale entry.
        setTheme(AppConfig.themes[AppConfig.themeIndex]);
        LocaleHelper.setLocale(this, LocaleHelper.getLocale(AppConfig.languageIndex == -1 ? getResources().getStringArray(R.array.language_locale)[0] : getResources().getStringArray(R.array.language_locale)[AppConfig.languageIndex]));
        AppConfig.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        // Fills toolbar and toolbarTitle, which are used from here on.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra("category_name");
            category = getIntent().getStringExtra("category");
            searchQuery = getIntent().getStringExtra("search_query");
            exclude = getIntent().getStringExtra("exclude");
            // posts_count is read as an int.
            postsCount = getIntent().getIntExtra("posts_count", 0);
            tag = getIntent().getIntExtra("tag", 0);
            youtubeFrag = getIntent().getBooleanExtra("youtubeFrag", false);
            ytPlaylist = getIntent().getBooleanExtra("yt_playlist", false);
            ytVideos = getIntent().getBooleanExtra("yt_videos", false);
            playlistId = getIntent().getStringExtra("playlistId");
            channelId = getIntent().getStringExtra("chanelId");
            // Outside YouTube mode, category and categoryName are dereferenced, so both extras
            // must be present. A category of "0" becomes "", and a name of "null" or "" becomes
            // "Semua Berita".
            if (!youtubeFrag) {
                if (category.equals("0")) {
                    category = "";
                }

                if (categoryName.equals("null") || categoryName.isEmpty()) {
                    categoryName = "Semua Berita";
                }


            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        // In YouTube mode, the title is whatever the category_name extra held.
        toolbarTitle.setText(categoryName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the search view.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change builds a new PlaylistFragment for the channel using the typed
                // text; outside YouTube mode typing changes nothing.
                if (youtubeFrag) {
                    addFragment(R.id.postListFrame, PlaylistFragment.newInstance(channelId, newText), "MyTag", null);
                }

                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // YouTube mode with neither yt_videos nor yt_playlist set adds no fragment at all.
        if (youtubeFrag) {
            if (ytVideos) {
                addFragment(R.id.postListFrame, VideoListFragment.newInstance(playlistId), "MyTag", null);
            } else if (ytPlaylist) {
                addFragment(R.id.postListFrame, PlaylistFragment.newInstance(channelId, null), "MyTag", null);
            }
        } else {
            // show posts after Activity started
            if (postsCount == 0) {
                // A posts_count of 0 selects the slider home; any other count goes to
                // PostListFragment with that count.
                addFragment(R.id.postListFrame, SimpleHomeWithSliderFragment.newInstance(category, searchQuery, exclude, tag, true), "MyTag", null);
            } else {
                addFragment(R.id.postListFrame, PostListFragment.newInstanceWithIds(postsCount, searchQuery, category, exclude, 0, true), "MyTag", null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.action_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search_material);
        item.setVisible(true);
        searchView.setMenuItem(item);

        return true;
    }
}
