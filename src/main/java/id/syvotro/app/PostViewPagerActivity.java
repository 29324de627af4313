/*
 * This screen pages through the post ids in MainApplication.postIds, with one PostPagerAdapter
 * page per id, and opens at the "index" passed in the intent. Theme and locale come from AppConfig
 * before super.onCreate. Pressing back clears MainApplication.isPostOpened before the screen
 * closes.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.PostPagerAdapter;
import id.syvotro.app.others.LocaleHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostViewPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Taken from the "index" extra and 0 when absent; setupPager checks it against the size of
     * postIds.
     */
    private int     startIndex;


    /**
     * Needs viewPager to be assigned first; onCreate finds it just before calling this.
     */
    private void setupPager () {

        // adapter over the post ids collected in MainApplication
        PostPagerAdapter pagerAdapter = new PostPagerAdapter(getSupportFragmentManager(),
                MainApplication.postIds);

        // All three callbacks are empty, so page changes trigger nothing here.
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        };

        // attaching the listener to the pager
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // increase the number of offscreen pages to 5
        viewPager.setOffscreenPageLimit(5);
        // setting the adapter
        viewPager.setAdapter(pagerAdapter);

        // implementing the supplied index
        if (startIndex < MainApplication.postIds.size())
            viewPager.setCurrentItem(startIndex);
        else
            Toast.makeText(getApplicationContext(),"Invalid Index",Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The shared flag is cleared before the activity finishes.
        MainApplication.isPostOpened = false;
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppConfig.themes[AppConfig.themeIndex]);
        LocaleHelper.setLocale(this, LocaleHelper.getLocale(AppConfig.languageIndex == -1 ? getResources().getStringArray(R.array.language_locale)[0] : getResources().getStringArray(R.array.language_locale)[AppConfig.languageIndex]));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view_pager);

        // A missing extra gives 0. An index at or past the end of postIds, such as 3 with two ids,
        // shows "Invalid Index" and leaves the pager on its first page.
        if (getIntent() != null)
            startIndex = getIntent().getIntExtra("index",0);
        viewPager = findViewById(R.id.postViewPager);
        setupPager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu is shown, but onOptionsItemSelected only defers to the superclass.
        menuInflater.inflate(R.menu.action_menu,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
