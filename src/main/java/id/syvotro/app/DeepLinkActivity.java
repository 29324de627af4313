/*
 * Routes an incoming link by how many path segments it has. Three opens DetailActivity with the
 * full URL and the last segment as the slug. One opens MainActivity with tabIndex 1, and any other
 * count opens MainActivity with no extras. The activity finishes straight after routing.
 */
package id.syvotro.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.rmolkalteng.app.R;

public class DeepLinkActivity extends AppCompatActivity {

    private void handleDeepLink(Uri link) {
        // Shows the segment count on screen before routing.
        Toast.makeText(getApplicationContext(), "Size: " + link.getPathSegments().size(), Toast.LENGTH_SHORT).show();

        // For example, a path such as /x/y/z has three segments, so z becomes the slug.
        if (link.getPathSegments().size() == 3) {
            String slug = link.getLastPathSegment();
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("ARG_URL", link.toString());
            intent.putExtra("ARG_SLUG", slug);
            startActivity(intent);
        } else if (link.getPathSegments().size() == 1) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("tabIndex", 1);
            startActivity(intent);
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                handleDeepLink(data);
            } else {
                Toast.makeText(getApplicationContext(), "Invalid Post", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached whether or not a link was present, so the activity closes in every case.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Toast.makeText(getApplicationContext(), "Invalid Post", Toast.LENGTH_SHORT).show();
    }
}
