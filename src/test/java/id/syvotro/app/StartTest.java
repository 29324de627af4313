/*
 * Follows the app's first start: the splash runs and hands on to MainActivity. That screen shows a
 * tab for each configured name plus two more, with the first_tab_name string first and Pengaturan
 * last.
 */
package id.syvotro.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.rmolkalteng.app.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToMainActivityWithItsTabs() throws Exception {
        AppLauncher.asAndroidHost();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Time for the splash to fetch and save settings before it starts MainActivity.
        AppLauncher.run(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash started is used as is, with whatever extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.mainTabLayout);
        assertEquals(AppConfig.tabNames.size() + 2, tabs.getTabCount());
        assertEquals(main.getString(R.string.first_tab_name), tabs.getTabAt(0).getText().toString());
        assertEquals("Pengaturan", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
    }
}
