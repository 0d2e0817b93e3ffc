package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language the user picked and applies it to a context. Runs before AppLog is set up,
 * so nothing here logs.
 */
public class LocaleHelper {
    private static final String PREFERENCES = "locale";
    private static final String KEY_LANGUAGE = "key.language";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The saved language code, or null when none has been saved.
     */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString(KEY_LANGUAGE, null);
    }

    /**
     * A null language removes the key, because SharedPreferences treats a null string as a remove.
     * wrap then returns the base context.
     */
    public static void setLanguage(Context context, String language) {
        // apply writes to disk in the background, but getLanguage sees the new value at once.
        getPreferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * A context whose configuration carries the saved language; the base itself when none is
     * saved.
     */
    public static Context wrap(Context base) {
        String language = getLanguage(base);
        if (language == null) {
            return base;
        }

        // Copied so the base resources' own configuration stays unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // The saved string is taken as a bare language code, such as "de", with no region.
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }
}
