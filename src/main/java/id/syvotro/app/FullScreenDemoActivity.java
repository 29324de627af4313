/*
 * Shows an image and a title from the intent in a full-screen window, with a button that opens
 * WebViewActivity for the URL extra. A missing image or title extra leaves that view as laid out.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import id.rmolkalteng.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FullScreenDemoActivity extends AppCompatActivity {
    String imageUrl, title, url;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and the full-screen flags are set before setContentView, since
        // window features have to be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_full_screen_demo);

        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("img");
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("URL");
        }

        TextView postTitle = findViewById(R.id.post_title);
        ImageView icon = findViewById(R.id.full_screen_image);
        Button action = findViewById(R.id.action_button);


        if (imageUrl != null) {
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(icon);
        }

        if (title != null) {
            postTitle.setText(title);
        }

        // The URL and title are forwarded exactly as received, so either may be null in
        // WebViewActivity.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }
}
