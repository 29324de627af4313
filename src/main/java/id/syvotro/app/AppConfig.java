/*
 * Holds process-wide static settings read by the activities. init fills the site address, the two
 * YouTube endpoints and the stored user choices; until it runs those fields stay null or 0, so it
 * must be called before any screen reads them. tabIds and tabNames start empty and are not filled
 * here.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.SharedPreferences;

import id.rmolkalteng.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings shared by every screen. init(Context) fills the site and YouTube addresses from
 * the settings resources and the user's choices from the preferences.
 */
public class AppConfig {

    public static final String PREFS_NAME = "app_settings";

    /**
     * Style ids in the same order as the colours of ThemeChangeActivity; the stored
     * "arg_theme_color" indexes this array.
     */
    public static final int[] themes = {R.style.Theme1, R.style.Theme2, R.style.Theme3, R.style.Theme4,
            R.style.Theme5, R.style.Theme6, R.style.Theme7, R.style.Theme8, R.style.Theme9, R.style.Theme10,
            R.style.Theme11, R.style.Theme12, R.style.Theme13, R.style.Theme14, R.style.Theme15,
            R.style.Theme16, R.style.Theme17, R.style.Theme18, R.style.Theme19, R.style.Theme20};

    public static int languageIndex;
    /**
     * Must stay within 0 to 19, since screens index themes with it directly.
     */
    public static int themeIndex;
    public static int currentTheme;

    public static boolean nightMode;

    public static String siteUrl;
    public static String demoSiteUrl;

    public static List<Integer> tabIds = new ArrayList<>();
    public static List<String> tabNames = new ArrayList<>();

    /**
     * init never changes the three ad flags, so they keep these defaults unless other code sets
     * them.
     */
    public static boolean adsEnabled = true;
    public static boolean NATIVE_ADS_ENABLED = true;
    public static boolean facebookAdsEnabled = true;

    public static final String YOUTUBE_CHANNEL_ID = "UC_local_channel";

    public static String YOUTUBE_VIDEOS_ENDPOINT;
    public static String YOUTUBE_SEARCH_ENDPOINT;

    public static void init(Context context) {
        siteUrl = context.getString(R.string.site_url);
        String youtubeApiUrl = context.getString(R.string.youtube_api_url);
        // The suffix is appended with no separator, so the youtube_api_url resource must end with
        // its own '/' for the endpoint path to join correctly.
        YOUTUBE_VIDEOS_ENDPOINT = youtubeApiUrl + "playlistItems";
        YOUTUBE_SEARCH_ENDPOINT = youtubeApiUrl + "search";

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("site_url_index", 0);
        themeIndex = prefs.getInt("arg_theme_color", 0);
        currentTheme = themeIndex;
        nightMode = prefs.getBoolean("night_mode", false);
        // Without a stored demo address the demo site is the same as siteUrl.
        demoSiteUrl = prefs.getString("demo_site_url", siteUrl);
    }
}
