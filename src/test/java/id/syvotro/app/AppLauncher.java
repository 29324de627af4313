package id.syvotro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.syvotro.app.network.RetrofitClient;

/**
 * Starts the app in its host, Robolectric, as a launcher would: SplashActivity, then the
 * MainActivity it goes on to, and prints what the screen shows. Not one of the tests: the README
 * gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** The host's part: Android's runtime is Dalvik, which Retrofit reads to call back on the main thread. */
    public static void asAndroidHost() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Puts the interceptor between the app and the site, as a network between them would; the tests set RetrofitClient.retrofit back to null after. */
    static void network(okhttp3.Interceptor interceptor) {
        RetrofitClient.retrofit = new retrofit2.Retrofit.Builder().baseUrl(RetrofitClient.baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(interceptor).build()).build();
    }

    /** Runs the main looper for the given time, letting network answers arrive in between. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void start() throws Exception {
        asAndroidHost();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        run(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(3000);
        print(main);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
