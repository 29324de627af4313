/*
 * Drives the app's screens under Robolectric against the local site at SITE: the splash fetch that
 * stores tab and section settings, MainActivity's tabs, dialog and menu, the home feed and its
 * refresh, deep links, and push notifications from their receipt into the notifications table to
 * the screen an open leads to. Helpers at the bottom build deep-link and notification inputs and
 * read back what the app started or stored. opens() checks the target screen and returns the
 * intent, so a test can go on to read its extras.
 */
package id.syvotro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.onesignal.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import id.rmolkalteng.app.R;
import id.syvotro.app.database.NotificationsDatabase;
import id.syvotro.app.fragments.CategoryFragment;
import id.syvotro.app.fragments.MixedContentFragment;
import id.syvotro.app.home.HomeResponse;
import id.syvotro.app.network.RetrofitClient;

@RunWith(RobolectricTestRunner.class)
public class StartMainHomeTest {

    /**
     * Root of the local site that deep links and the web notification URL are built from.
     */
    static String SITE = "http://127.0.0.1:8080";
    MainApplication app;

    @Before
    public void setUp() {
        AppLauncher.asAndroidHost();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Clears the cached NotificationsDatabase, so rows() and the notification handlers open
        // one for this test's application rather than one kept from an earlier test.
        ReflectionHelpers.setStaticField(NotificationsDatabase.class, "instance", null);
    }

    @Test
    public void splashStoresSettingsAndOpensMain() throws Exception {
        // Theme choice 3 is stored before the splash starts, and the check below expects it to
        // give the purple primary colour.
        prefs().edit().putInt("arg_theme_color", 3).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        splash.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(app.getColor(R.color.md_purple_500), primary.data);
        assertEquals("0.8.0", ((TextView) splash.findViewById(R.id.version_name)).getText().toString());
        // Time for the splash to fetch settings from the site, save them and start MainActivity.
        AppLauncher.run(2500);
        opens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // The first section is stored under section_0 keys: title News, category 2, type 3.
        assertEquals("News 2 3", prefs().getString("section_0title", null) + " " + prefs().getString("section_0category", null)
                + " " + prefs().getInt("section_0type", 0));
        assertEquals(4, MainApplication.sections.size());
        // The app's next start copies them.
        app.onCreate();
        // Tab ids are copied from the stored settings. Names keep the space that follows the id,
        // so index 4, id 5, shows as " Culture".
        assertEquals(Arrays.asList(0, 2, 3, 4, 5), AppConfig.tabIds);
        assertEquals(" Culture", AppConfig.tabNames.get(4));
    }

    @Test
    public void settingsRulesAndAFailedFetch() throws Exception {
        String base = RetrofitClient.baseUrl;
        RetrofitClient.baseUrl = "http://127.0.0.1:9/wp-json/";
        RetrofitClient.retrofit = null;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // doInBackground is called directly, so the save runs on the test thread and its prefs
            // can be read at once. '12 Local news' becomes id 12 and name " Local news" for tab 0.
            splash.new SettingsSaveTask().doInBackground(new Gson().fromJson("{categories:['12 Local news'],sections:[]}", HomeResponse.class));
            assertEquals(" Local news 12", prefs().getString("tab_name_0", null) + " " + prefs().getInt("tab_id_0", 0));
            prefs().edit().clear().commit();
            // One entry without "<id> <name>" keeps every edit out.
            splash.new SettingsSaveTask().doInBackground(new Gson().fromJson("{categories:['3 A','News'],sections:[]}", HomeResponse.class));
            // Nothing was written, not even the well-formed '3 A'.
            assertTrue(prefs().getAll().isEmpty());

            // After the failed fetch, a toast names the unreachable host and MainActivity is still
            // started, once.
            AppLauncher.run(4500);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:9"));
            opens(MainActivity.class, shadowOf(splash).getNextStartedActivity());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            RetrofitClient.baseUrl = base;
            RetrofitClient.retrofit = null;
        }
    }

    @Test
    public void mainShowsTabsMenuAndMessage() throws Exception {
        // Three configured tabs; MainActivity adds two more, which gives five tab views.
        AppConfig.tabIds = new ArrayList<>(Arrays.asList(0, 2, 3));
        AppConfig.tabNames = new ArrayList<>(Arrays.asList("Beranda", " News", " Sports"));
        Intent intent = new Intent(app, MainActivity.class).putExtra("tabIndex", 3)
                .putExtra("title", "Hello").putExtra("message", "Readers");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = main.findViewById(R.id.mainTabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(" Sports", tabs.getTabAt(2).getText().toString());
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        // Pager item 2 is the Sports category, given its id 3 as the string param2.
        assertEquals("3", ((FragmentListAdapter) pager.getAdapter()).getItem(2).getArguments().getString("param2"));
        // The title and message extras appear in a dialog shown on start.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Hello", "Readers")));

        AppLauncher.run(3000);
        // After the wait the pager has moved to the tabIndex extra, 3.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(texts(fragment(main, CategoryFragment.class).getView()).contains("News"));

        // Menu items and the screens they open are paired by index, so both arrays must keep the
        // same order and length.
        int[] items = {R.id.action_main_search, R.id.action_main_offline, R.id.action_main_tags, R.id.action_main_youtube};
        Class<?>[] opened = {SearchActivity.class, OfflinePosts.class, ContainerActivity.class, YoutubeActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            opens(opened[i], shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void homeFeedShowsRefreshesAndOpensPost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.run(3000);
        MixedContentFragment home = fragment(main, MixedContentFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        assertTrue(texts(list).containsAll(Arrays.asList("Culture", "City council approves new river bridge", "Local club wins regional football cup")));
        assertTrue(home.swipeRefreshLayout.isEnabled());

        // What a pull calls:
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.swipeRefreshLayout, "mListener")).onRefresh();
        // onRefresh() was called straight from SwipeRefreshLayout's private mListener. The adapter
        // empties at once and refills to its five rows once the site answers.
        assertEquals(0, list.getAdapter().getItemCount());
        AppLauncher.run(2000);
        assertEquals(5, list.getAdapter().getItemCount());

        // Home row 2 holds its own list, whose first item is post 103; clicking it opens
        // DetailActivity with that id.
        RecyclerView sports = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.homeSectionRecycler);
        sports.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(103, opens(DetailActivity.class, shadowOf(main).getNextStartedActivity()).getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void deepLinkOpensPostBySlug() throws Exception {
        String link = SITE + "/2024/05/city-council-approves-new-river-bridge/";
        Intent next = deepLink(link);
        // The slug is the last path segment of the link, and the whole link is passed on as
        // ARG_URL.
        assertEquals("city-council-approves-new-river-bridge", next.getStringExtra("ARG_SLUG"));
        assertEquals(link, next.getStringExtra("ARG_URL"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        AppLauncher.run(3000);
        // DetailActivity fetched the post by slug alone and shows its title.
        assertEquals("City council approves new river bridge", ((TextView) detail.findViewById(R.id.postTitleView)).getText().toString());
    }

    @Test
    public void otherDeepLinksOpenMain() {
        // /news/ opens MainActivity with tabIndex 1, /a/b/ opens it with no tabIndex, and a start
        // with no link shows the Invalid Post toast.
        assertEquals(1, opens(MainActivity.class, deepLink(SITE + "/news/")).getIntExtra("tabIndex", 0));
        assertFalse(opens(MainActivity.class, deepLink(SITE + "/a/b/")).hasExtra("tabIndex"));
        Robolectric.buildActivity(DeepLinkActivity.class).setup();
        assertEquals("Invalid Post", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationStoredAndOpened() throws Exception {
        OneSignal.initBuilder.notificationReceivedHandler.notificationReceived(notification("<b>Breaking</b>", "{type:'post',value:101}"));
        AppLauncher.run(1500);
        // The stored title has lost its HTML tags. A post notification is stored with type 1 and
        // its post id, 101.
        assertEquals(Arrays.asList("Breaking|Body|1|1|101|||"), rows());

        assertEquals(101, opens(DetailActivity.class, open("{type:'post',value:101}")).getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void notificationTypes() throws Exception {
        String url = SITE + "/about/";
        OneSignal.NotificationReceivedHandler received = OneSignal.initBuilder.notificationReceivedHandler;
        received.notificationReceived(notification("Web", "{type:'web',value:'" + url + "'}"));
        received.notificationReceived(notification("Msg", "{type:'message',title:'Hi',message:'Text'}"));
        received.notificationReceived(notification("Plain", null));
        AppLauncher.run(1500);
        // Web, message and plain notifications store types 2, 3 and -1. postId is 0 for each of
        // them, and the url and message fields are filled only for their own type.
        assertEquals(Arrays.asList("Web|Body|1|2|0|" + url + "||", "Msg|Body|1|3|0||Hi|Text", "Plain|Body|1|-1|0|||"), rows());

        assertEquals(url, opens(WebViewActivity.class, open("{type:'web',value:'" + url + "'}")).getStringExtra("URL"));
        Intent next = opens(MainActivity.class, open("{type:'message',title:'Hi',message:'Text'}"));
        assertEquals("Hi Text", next.getStringExtra("title") + " " + next.getStringExtra("message"));
        // An unknown type starts nothing and shows None Selected.
        assertNull(open("{type:'video'}"));
        assertEquals("None Selected", ShadowToast.getTextOfLatestToast());
    }

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(AppConfig.PREFS_NAME, 0);
    }

    Intent deepLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest sends a browsable VIEW of this URL to DeepLinkActivity before
        // launching it. Returns what it started, or null if it started nothing.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return shadowOf(Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get()).getNextStartedActivity();
    }

    OSNotification notification(String title, String data) throws Exception {
        OSNotification n = new OSNotification();
        n.payload = new OSNotificationPayload();
        n.payload.title = title;
        n.payload.body = "Body";
        // Null data leaves additionalData null, the case of a notification with no type.
        n.payload.additionalData = data == null ? null : new JSONObject(data);
        return n;
    }

    Intent open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification("T", data);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        OneSignal.initBuilder.notificationOpenedHandler.notificationOpened(result);
        // What the opened handler started from the application context, or null when it started
        // nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Stored rows: title|body|has date|type|postId|url|messageTitle|message. */
    List<String> rows() {
        // printf joins each row into one string. SQLite prints NULL as empty text for %s, and date
        // NOT NULL gives 1 or 0.
        Cursor c = NotificationsDatabase.getNotificationsDatabase(app).getOpenHelper().getReadableDatabase().query("SELECT printf("
                + "'%s|%s|%d|%d|%d|%s|%s|%s', title, body, date NOT NULL, type, postId, url, messageTitle, message) FROM notifications ORDER BY id");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) rows.add(c.getString(0));
        c.close();
        return rows;
    }

    static Intent opens(Class<?> screen, Intent intent) {
        // A null intent, when nothing was started, fails here with NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The first attached fragment of that type; throws NoSuchElementException if there is
        // none.
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        // Depth first, with a view's own text before its children's.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return texts;
    }
}
