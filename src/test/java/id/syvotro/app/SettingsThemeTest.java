/*
 * Opens MainActivity and finds the SettingsFragment's view, then taps its rows and switches,
 * checking the started intents, the saved preferences and the dialogs. Two other screens are
 * covered: Authentication for signing in and out, and ThemeChangeActivity for picking a theme
 * colour that a fresh SplashActivity then applies. main, page and theme are fields set by
 * openSettings() or a test and read by the helpers. The @After method puts back the night mode,
 * the sign-in and the notification subscription the tests change.
 */
package id.syvotro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.*;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.SettingsFragment;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    private MainActivity main;
    private View page;
    private ThemeChangeActivity theme;

    @After
    public void resetStatics() {
        // These values are held by static singletons and outlive a single test, so each is put
        // back after every test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        FirebaseAuth.getInstance().signOut();
        OneSignal.setSubscription(true);
    }

    private static SharedPreferences prefs() {
        // Reads the same preferences file the app writes, in private mode (0).
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, 0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks that post work have finished before
        // the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openSettings() {
        AppLauncher.asAndroidHost();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page stays as it was if no SettingsFragment is attached. A second call after main
        // finishes replaces both fields with the new activity's.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SettingsFragment) page = f.getView();
    }

    /**
     * Clicks a row, lets queued work run, and returns the next started intent. The result is null
     * when the click started nothing.
     */
    private Intent go(int id) {
        page.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String name(Intent next) {
        // Intents without a component, such as the market link, yield their data URI. Otherwise
        // the first 15 characters are cut off the class name: "id.syvotro.app.ThemeChangeActivity"
        // becomes "ThemeChangeActivity".
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName().substring(15);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsRowsAndSwitches() {
        openSettings();
        assertEquals("ThemeChangeActivity", name(go(R.id.chnageThemeItem)));
        assertEquals("DisableAdsActivity", name(go(R.id.disable_ads_item)));
        assertEquals("http://127.0.0.1:8080/about/", go(R.id.about_us_item).getStringExtra("URL"));
        assertEquals("http://127.0.0.1:8080/disclaimer/", go(R.id.license_item).getStringExtra("URL"));
        assertEquals("market://details?id=id.rmolkalteng.app", name(go(R.id.check_for_update)));
        // Sharing the app goes through a chooser. The text sits on the nested send intent and ends
        // with the store id.
        Intent share = go(R.id.share_app_item).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=id.rmolkalteng.app"));

        // Turning notifications off saves false and unsubscribes at once.
        go(R.id.switch_receive_notification);
        assertFalse(prefs().getBoolean("rec_notification", true));
        assertFalse(OneSignal.subscription);

        // Choosing the second language saves index 1 and sets the default locale. Comparing
        // against new Locale("in").getLanguage() holds however the JVM normalises that code. The
        // choice then finishes MainActivity and starts SplashActivity.
        go(R.id.changeAppLanguage);
        assertEquals("Indonesia", dialog().getListView().getAdapter().getItem(1));
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, prefs().getInt("site_url_index", -1));
        assertEquals(new Locale("in").getLanguage(), Locale.getDefault().getLanguage());
        assertTrue(main.isFinishing());
        assertEquals("SplashActivity", name(shadowOf(main).getNextStartedActivity()));

        // MainActivity finished after the language change, so settings are opened again on a new
        // activity.
        openSettings();
        page.findViewById(R.id.switch_night_mode).performClick(); // no idle: it queues re-creating every activity
        assertEquals("SplashActivity", name(shadowOf(main).getNextStartedActivity()));
        assertTrue(prefs().getBoolean("night_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void savedSwitchesDoNotFire() {
        // Stored values must set the switches without firing their listeners. If the night-mode
        // listener fired, it would restart the app, and main would be finishing.
        prefs().edit().putBoolean("rec_notification", false).putBoolean("night_mode", true).commit();
        openSettings();
        assertFalse(((CompoundButton) page.findViewById(R.id.switch_receive_notification)).isChecked());
        assertTrue(((CompoundButton) page.findViewById(R.id.switch_night_mode)).isChecked());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signInAndOut() {
        openSettings();
        assertEquals("Authentication", name(go(R.id.loginBtn)));
        Authentication auth = Robolectric.buildActivity(Authentication.class).setup().get();
        ((TextView) auth.findViewById(R.id.authEmail)).setText("rina@example.com");
        // With an empty password, sign-in stops at the toast.
        auth.findViewById(R.id.authSignIn).performClick();
        assertEquals("Email dan kata sandi harus diisi", ShadowToast.getTextOfLatestToast());
        ((TextView) auth.findViewById(R.id.authPassword)).setText("secret");
        auth.findViewById(R.id.authSignIn).performClick();
        // Idling lets the sign-in finish. Success returns to MainActivity with exactly
        // FLAG_ACTIVITY_CLEAR_TOP and no other flags.
        idle();
        assertEquals("Logged In Successfully", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(auth).getNextStartedActivity();
        assertEquals("MainActivity", name(back));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        openSettings();
        assertEquals("rina", text(R.id.profileName));
        assertEquals("Keluar", text(R.id.loginBtn));
        // When signed in, the button signs out in place and starts no activity. After that the
        // labels show the signed-out text and the next tap opens Authentication again.
        assertNull(go(R.id.loginBtn));
        assertEquals("Anda Sudak Keluar", text(R.id.profileName));
        assertEquals("Masuk/Daftar", text(R.id.loginBtn));
        assertEquals("Authentication", name(go(R.id.loginBtn)));
    }

    private View swatch(int i) {
        RecyclerView grid = theme.findViewById(R.id.colorRecycler);
        // Unspecified measure specs (0) followed by a 1000x2000 layout give the colour grid child
        // views to tap.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid.getChildAt(i);
    }

    @Test
    public void swatchTapStoresTheme() {
        theme = Robolectric.buildActivity(ThemeChangeActivity.class).setup().get();
        assertEquals(20, ((RecyclerView) theme.findViewById(R.id.colorRecycler)).getAdapter().getItemCount());
        // Tapping swatch 3 shows its check mark, colours the status bar purple and saves index 3.
        swatch(3).performClick();
        int purple = theme.getResources().getColor(R.color.md_purple_500);
        assertEquals(View.VISIBLE, swatch(3).findViewById(R.id.colorCheckImage).getVisibility());
        assertEquals(purple, theme.getWindow().getStatusBarColor());
        assertEquals(3, prefs().getInt("arg_theme_color", 0));

        // Back asks for confirmation. The negative button is what finishes the screen in this
        // flow.
        theme.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(theme.isFinishing());

        TypedValue primary = new TypedValue();
        // A new SplashActivity resolves colorPrimary to purple, so the saved index is applied to
        // the theme when the app starts.
        Robolectric.buildActivity(SplashActivity.class).setup().get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(purple, primary.data);
    }
}
