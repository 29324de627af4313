package id.syvotro.app.others;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language chosen in the settings to the app's resources.
 */
public class LocaleHelper {

    /**
     * Makes the locale the default and updates the configuration of the context's resources.
     */
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Turns a code such as "en", "in_ID" or "pt-BR" into a Locale.
     */
    public static Locale getLocale(String code) {
        String[] parts = code.split("[_-]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }
}
