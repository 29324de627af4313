/*
 * This application object runs once per process, before any screen. It restores saved settings
 * from shared preferences into AppConfig and into the static tab and section lists, then starts
 * crash reporting, sets the default font and configures OneSignal push handling. Each received
 * push becomes a NotificationItem that a background task writes to the local notifications
 * database. A tapped push is sent, by the "type" key in its additional data, to the post detail,
 * web view or main screen. The static flags and postIds are process-wide state shared with
 * activities; PostViewPagerActivity reads postIds and clears isPostOpened.
 */
package id.syvotro.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import id.rmolkalteng.app.R;
import id.syvotro.app.database.NotificationsDatabase;
import id.syvotro.app.models.NotificationItem;
import id.syvotro.app.home.CategorySection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends MultiDexApplication {

    /**
     * The three open flags are process-wide, and resetFlags clears all of them together.
     */
    public static boolean isPostOpened = false;
    public static boolean isNotificationOpened = false;
    public static boolean isListOpened = false;
    /**
     * PostViewPagerActivity builds its pages from this list and checks its start index against the
     * list's size.
     */
    public static List<Integer> postIds = new ArrayList<>();
    public static List<CategorySection> sections = new ArrayList<>();
    public static boolean isOfflineMode = false;
    /**
     * Assigned at the start of onCreate, so loadTabs and loadSections must run after that
     * assignment.
     */
    SharedPreferences prefs;

    /**
     * Rebuilds sections from keys numbered 0 to section_size - 1, each made as "section_" + index
     * + suffix. For example, index 2 reads "section_2title", "section_2img", "section_2type",
     * "section_2count" and "section_2category". With the default size of 0, nothing is added.
     */
    private void loadSections() {
        int size = prefs.getInt("section_size", 0);
        for (int i = 0; i < size; i++) {
            CategorySection section = new CategorySection();
            section.setTitle(prefs.getString("section_" + i + "title", "Example Title"));
            section.setImage(prefs.getString("section_" + i + "img", "Example Title"));
            section.setType(prefs.getInt("section_" + i + "type", 0));
            section.setPostCount(prefs.getInt("section_" + i + "count", 0));
            // The category id is kept in preferences as a string and must hold a decimal integer
            // for parseInt to succeed.
            section.setCategoryId(Integer.parseInt(prefs.getString("section_" + i + "category", "aa")));
            sections.add(section);
        }
    }

    public static void resetFlags() {
        isPostOpened = false;
        isNotificationOpened = false;
        isListOpened = false;
    }

    /**
     * Rebuilds the two AppConfig tab lists in step, so index i of tabNames pairs with index i of
     * tabIds. Slot 0 is always the first-tab name from resources with id 0, followed by tab_size
     * entries from preferences. For example, tab_size 2 yields three tabs.
     */
    private void loadTabs() {
        int tabCount = prefs.getInt("tab_size", 0);

        Log.e("TabSize", "Count: " + tabCount);
        // Clearing first keeps the lists from growing if this runs again in the same process.
        AppConfig.tabIds.clear();
        AppConfig.tabNames.clear();
        AppConfig.tabNames.add(getResources().getString(R.string.first_tab_name));
        AppConfig.tabIds.add(0);
        for (int i = 0; i < tabCount; i++) {
            AppConfig.tabNames.add(prefs.getString("tab_name_" + i, "NULL"));
            AppConfig.tabIds.add(prefs.getInt("tab_id_" + i, 0));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences are opened before any line below reads them.
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        AppConfig.init(this);
        AppConfig.languageIndex = prefs.getInt("site_url_index", 0);
        AppConfig.themeIndex =  prefs.getInt("arg_theme_color", 0);
        AppConfig.nightMode = prefs.getBoolean("night_mode", false);
        AppConfig.demoSiteUrl = prefs.getString("demo_site_url", AppConfig.demoSiteUrl);
        loadTabs();
        loadSections();
        // currentTheme starts out equal to the restored themeIndex.
        AppConfig.currentTheme = AppConfig.themeIndex;

        AppCompatDelegate.getDefaultNightMode();

        Fabric.with(this, new Crashlytics());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Handlers registered on this builder take effect only when init() is called at the end of
        // onCreate.
        OneSignal.Builder builder = OneSignal.startInit(this);


        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        // Builds a NotificationItem from the payload with the current time as text, then hands it
        // to SaveNotificationTask.
        builder.setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
            @Override
            public void notificationReceived(OSNotification notification) {
                Log.d("NOTIFICATION_RECEIVED", "12345678");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
                String date = dateFormat.format(Calendar.getInstance().getTime());
                NotificationItem item = new NotificationItem();
                String title = notification.payload.title;
                if (title != null) {
                    // The title may carry HTML; Jsoup keeps only its text, so "<b>Hi</b>" is
                    // stored as "Hi".
                    item.setTitle(Jsoup.parse(title).text());
                }

                String message = notification.payload.body;
                if (message != null) {
                    item.setBody(message);
                }
                item.setDate(date);
                // -1 stands for an unknown type, and no case of the second switch handles it.
                int type = -1;

                JSONObject data = notification.payload.additionalData;
                // With no additional data, osType is "" and matches no case, so type stays -1 and
                // the second switch never touches the null data.
                String osType = data != null ? data.optString("type") : "";
                switch (osType) {

                    case "post":
                        type = 0;
                        break;
                    case "web":
                        type = 1;
                        break;
                    case "message":
                        type = 2;
                        break;
                }

                // Stored item types are the internal codes plus one: post 0 becomes 1, web 1
                // becomes 2, message 2 becomes 3.
                switch (type) {
                    case 0:
                        item.setType(1);
                        // optInt gives 0 when "value" is missing or not a number.
                        item.setPostId(data.optInt("value"));
                        break;
                    case 1:
                        String url = data.optString("value");
                        if (url!= null)
                            item.setUrl(url);
                        item.setType(2);
                        break;
                    case 2:
                        // For message pushes, the title and message come from additional data and
                        // replace the payload values read above.
                        title = data.optString("title");
                        message = data.optString("message");
                        item.setType(3);
                        item.setMessageTitle(title);
                        item.setMessage(message);

                        break;
                }


                // The database insert runs on a background thread, off the notification callback.
                new SaveNotificationTask().execute(item);

            }
        });
        // Routes a tapped push to a screen. All intents carry NEW_TASK because they are started
        // from the application context, not from an activity.
        builder.setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                Log.d("NOTIFICATION_RECEIVED", "12345678");
                resetFlags();
                OSNotificationAction.ActionType actionType = result.action.type;
                JSONObject data = result.notification.payload.additionalData;

                // With no additional data, no screen is started and no toast is shown.
                if (data != null) {
                    int type = -1;

                    String osType = data.optString("type");
                    switch (osType) {

                        case "post":
                            type = 0;
                            break;
                        case "web":
                            type = 1;
                            break;
                        case "message":
                            type = 2;
                            break;
                    }

                    switch (type) {
                        case 0:
                            int postID = data.optInt("value");
                            Log.i("OneSignalExample", "customkey set with value: " + postID);
                            Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                            intent.putExtra("ARG_POSTID", postID);
                            // REORDER_TO_FRONT brings an existing DetailActivity forward instead
                            // of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 1:
                            String url = data.optString("value");
                            Intent browserIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            browserIntent.putExtra("URL", url);
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Chrome is tried first; if it has no matching activity, the catch
                            // below sends the same intent without the package.
                            browserIntent.setPackage("com.android.chrome");
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // retry without restricting the intent to Chrome
                                browserIntent.setPackage(null);
                                startActivity(browserIntent);
                            }
                            break;
                        case 2:
                            String title = data.optString("title");
                            String message = data.optString("message");
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            mainIntent.putExtra("title", title);
                            mainIntent.putExtra("message", message);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainIntent);
                            break;
                        default:
                            // Any type other than post, web or message lands here.
                            Toast.makeText(getApplicationContext(), "None Selected", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                // Logs the id of an action button when the push was opened through one.
                if (actionType == OSNotificationAction.ActionType.ActionTaken)
                    Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            }
        });

        builder.init();


    }

    /**
     * Writes one NotificationItem on a background thread and logs once the write finishes.
     */
    class SaveNotificationTask extends AsyncTask<NotificationItem, Void, Void> {

        @Override
        protected Void doInBackground(NotificationItem... params) {
            NotificationsDatabase database = NotificationsDatabase.getNotificationsDatabase(getApplicationContext());
            // Only the first argument is inserted; execute is called with exactly one item.
            database.getNotificationDao().insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("Notification", "Notification saved");
        }
    }
}
