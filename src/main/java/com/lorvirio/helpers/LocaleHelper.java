package com.lorvirio.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language the user picked to a context.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources resolve in languageCode (for example "en"), and makes
     * that language the default locale.
     */
    public static Context wrap(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
