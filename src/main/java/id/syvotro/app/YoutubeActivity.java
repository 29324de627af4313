/*
 * Screen that shows a toolbar with a back arrow and a PlaylistFragment in its container frame.
 * attachBaseContext wraps the base context with Calligraphy before the activity uses it, and
 * onCreate sets up the toolbar and then places the fragment.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import id.rmolkalteng.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class YoutubeActivity extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Replaces whatever fragment is in the container; commit schedules the transaction instead of
     * running it at once, and nothing goes on the back stack.
     */
    protected void addFragment(int containerViewId,
                               Fragment fragment,
                               String fragmentTag,
                               String backStackStateName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment, fragmentTag);
        transaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        toolbar = findViewById(R.id.youtubeToolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener((view)->onBackPressed());


        // An empty query is not null, so the fragment runs in playlist-search mode instead of
        // listing channel videos.
        Fragment playlistFragment = PlaylistFragment.newInstance(AppConfig.YOUTUBE_CHANNEL_ID,"");
        addFragment(R.id.ytContainerFrame, playlistFragment, null, null);

    }

}
