/*
 * Builds the main screen's ViewPager and its tabs from AppConfig's stored tab list, then opens the
 * tab and optional message named in the launching intent. Pages go in a fixed order: the mixed
 * home feed, one post list per category id after index 0, the category list, then settings. The
 * last two pages are therefore always at count-2 and count-1. The options menu opens the search,
 * offline, tags and YouTube screens.
 */
package id.syvotro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.CategoryFragment;
import id.syvotro.app.fragments.MixedContentFragment;
import id.syvotro.app.fragments.PostListFragment;
import id.syvotro.app.fragments.SettingsFragment;

/**
 * Main screen: the home feed, one page per stored category tab, then categories and settings.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved theme must be set before super.onCreate so it applies to the whole window.
        setTheme(AppConfig.themes[AppConfig.themeIndex]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id.mainTabLayout);
        viewPager = findViewById(R.id.mainViewPager);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.addFragment(MixedContentFragment.newInstance(true));
        // Index 0 of tabIds/tabNames is the home tab; stored category tabs follow.
        for (int i = 1; i < AppConfig.tabIds.size(); i++) {
            int categoryId = AppConfig.tabIds.get(i);
            adapter.addFragment(PostListFragment.newInstance(null, "" + categoryId, null, categoryId, false));
        }
        adapter.addFragment(CategoryFragment.newInstance());
        adapter.addFragment(SettingsFragment.newInstance());
        viewPager.setAdapter(adapter);
        // Every page is kept, so a page is already added when it is shown and its
        // setUserVisibleHint load runs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);

        // Only the home and category pages take names from tabNames, and the bound on count-2
        // keeps a longer names list from overwriting the last two tabs. With tabIds of size 3
        // there are 5 pages: tabs 0 to 2 take tabNames entries, and tabs 3 and 4 get the fixed
        // labels below.
        for (int i = 0; i < AppConfig.tabNames.size() && i < adapter.getCount() - 2; i++) {
            tabLayout.getTabAt(i).setText(AppConfig.tabNames.get(i));
        }
        tabLayout.getTabAt(adapter.getCount() - 2).setText("Kategori");
        tabLayout.getTabAt(adapter.getCount() - 1).setText("Pengaturan");

        Intent intent = getIntent();
        // Without the extra the home tab, index 0, is opened.
        final int tabIndex = intent.getIntExtra("tabIndex", 0);
        // Selected once the pages are added, so the chosen page's setUserVisibleHint load runs.
        viewPager.post(new Runnable() {
            public void run() {
                viewPager.setCurrentItem(tabIndex, false);
            }
        });
        // A dialog is shown when either the title or the message extra is present; a missing one
        // is left blank.
        if (intent.getStringExtra("title") != null || intent.getStringExtra("message") != null) {
            new AlertDialog.Builder(this)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_main_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_main_offline) {
            startActivity(new Intent(this, OfflinePosts.class));
        } else if (id == R.id.action_main_tags) {
            startActivity(new Intent(this, ContainerActivity.class));
        } else if (id == R.id.action_main_youtube) {
            startActivity(new Intent(this, YoutubeActivity.class));
        } else {
            // Any other item falls back to the default handling and its result.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
