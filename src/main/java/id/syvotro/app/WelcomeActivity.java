/*
 * Shows the activity_welcome layout and nothing else; it reads no extras and sets up no views
 * itself.
 */
package id.syvotro.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.rmolkalteng.app.R;

public class WelcomeActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
