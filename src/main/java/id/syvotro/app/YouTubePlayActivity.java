/*
 * Plays one YouTube video full screen: onCreate hides the system bars, reads the videoId extra and
 * closes with a toast if it is missing, and otherwise registers the YouTubePlayerView as a
 * lifecycle observer and loads the video from the start once the player reports ready.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import id.rmolkalteng.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class YouTubePlayActivity extends AppCompatActivity {

    String videoId;

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode hides the status and navigation bars while the LAYOUT flags let content
        // draw where they were; a swipe from the edge brings the bars back and clears these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE;


        // Applied before super.onCreate and setContentView, so the layout is first drawn without
        // the system bars.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_play);

        if (getIntent() != null) {
            videoId = getIntent().getStringExtra("videoId");
        }
        // Without a video the activity closes before the player is set up.
        if (videoId == null) {
            finish();
            Toast.makeText(getApplicationContext(), "Invalid Video", Toast.LENGTH_SHORT).show();
            return;
        }

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As an observer, the player view receives the activity's lifecycle events without further
        // calls here.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The second argument is the start time in seconds, here the beginning of the
                // video.
                youTubePlayer.loadVideo(videoId, 0);

            }
        }, true);
    }
}
