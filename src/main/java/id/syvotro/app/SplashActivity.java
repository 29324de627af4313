/*
 * Shows the launch screen, themed from the saved colour index, then starts two things side by
 * side: a home-settings request and a two-second timer that opens MainActivity and finishes this
 * screen. On success the request stores sections in MainApplication and hands the response to
 * SettingsSaveTask, which writes categories, sections and app version into shared preferences off
 * the UI thread. Preferences opened in onCreate are shared by that task and by the intro-result
 * handler. A result with request code 13 marks the intro as seen and also schedules MainActivity.
 */
package id.syvotro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.stephentuso.welcome.WelcomeHelper;

import id.rmolkalteng.app.R;
import id.syvotro.app.home.HomeResponse;
import id.syvotro.app.network.HomeFetcher;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

public class SplashActivity extends AppCompatActivity {

    TextView versionText;
    /**
     * Opened in onCreate before anything else; SettingsSaveTask and onActivityResult both edit
     * through it, so they rely on onCreate having run.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    WelcomeHelper welcomeHelper;


    /**
     * Waits 2000 ms on a Handler tied to the calling thread's looper (the main thread from
     * onCreate), then starts MainActivity and finishes the splash so Back does not return to it.
     */
    private void openMainActivity() {
        final Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, 2000);
    }

    /**
     * Builds the WordPress API from the shared Retrofit client and asks HomeFetcher for the home
     * data; the listener copies sections to MainApplication and passes the whole response to
     * SettingsSaveTask on success, or toasts the error text on failure.
     */
    private void loadSettings() {
        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
        HomeFetcher settingsFetcher = new HomeFetcher(wordpressApi, getApplicationContext());
        settingsFetcher.fetch();
        settingsFetcher.setListener(new HomeFetcher.HomeListener() {
            @Override
            public void onSuccess(HomeResponse data) {
                MainApplication.sections = data.getSections();
                new SettingsSaveTask().execute(data);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 13, the intro slides, is handled here; other codes go only to the
        // superclass.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                // User finished the intro slides
                preferencesEditor = preferences.edit();
                preferencesEditor.putBoolean("intro_screen", true);
                preferencesEditor.apply();
                openMainActivity();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(SplashActivity.this.getApplicationContext(), "Canceled (RESULT_CANCELED)", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flattens the home response into preference keys: tab_size plus tab_name_N and tab_id_N per
     * category, section_size plus section_Ntitle, img, category, type and count per section, then
     * app_version.
     */
    class SettingsSaveTask extends AsyncTask<HomeResponse, Void, Void> {
        @Override
        protected Void doInBackground(HomeResponse... settings) {
            try {
                // Only the first argument passed to execute is read.
                HomeResponse homeData = settings[0];
                preferencesEditor = preferences.edit();
                preferencesEditor.putBoolean("settings_saved", true);
                preferencesEditor.putInt("tab_size", homeData.getCategories().size());
                for (int s = 0; s < homeData.getCategories().size(); s++) {
                    String category = homeData.getCategories().get(s);
                    // Each category string is read as an id, a space, then a name: "12 World News"
                    // gives catId 12 and catName " World News", keeping the leading space. With no
                    // space, indexOf returns -1, substring throws, and the catch below skips apply
                    // so none of these edits are written.
                    String catName = category.substring(category.indexOf(" "), category.length());
                    int catId = Integer.parseInt(category.substring(0, category.indexOf(" ")));
                    preferencesEditor.putString("tab_name_" + s, catName);
                    preferencesEditor.putInt("tab_id_" + s, catId);
                }
                preferencesEditor.putInt("section_size", homeData.getSections().size());
                for (int j = 0; j < homeData.getSections().size(); j++) {
                    preferencesEditor.putString("section_" + j + "title", homeData.getSections().get(j).getTitle());
                    preferencesEditor.putString("section_" + j + "img", homeData.getSections().get(j).getImage());
                    // The numeric category id is stored as text by concatenating it onto a string.
                    preferencesEditor.putString("section_" + j + "category", "" + homeData.getSections().get(j).getCategoryId());
                    preferencesEditor.putInt("section_" + j + "type", homeData.getSections().get(j).getType());
                    preferencesEditor.putInt("section_" + j + "count", homeData.getSections().get(j).getPostCount());
                }

                preferencesEditor.putInt("app_version", homeData.getAppVersion());
                // One apply commits every key above together; nothing is written if any step
                // before it throws.
                preferencesEditor.apply();
            } catch (Exception e) {
                // Any exception is only logged, so earlier saved settings stay in place and the
                // splash timer still opens MainActivity.
                Log.e("fatal", e.getLocalizedMessage());
            }
            return null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it; the saved index defaults to 0.
        preferences = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        int theme_index = preferences.getInt("arg_theme_color", 0);
        this.setTheme(AppConfig.themes[theme_index]);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        versionText = findViewById(R.id.version_name);
        versionText.setText("0.8.0");

        // Settings loading and the two-second hand-off start together; the timer does not wait for
        // the request or the save task.
        loadSettings();
        openMainActivity();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because welcomeHelper may be null when the state is saved.
        if (welcomeHelper != null) {
            welcomeHelper.onSaveInstanceState(outState);
        }
    }


}
