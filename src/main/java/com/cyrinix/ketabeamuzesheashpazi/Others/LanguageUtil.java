package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Sets the locale (and with it the layout direction) of the context's resources, so strings
     * and layouts inflated afterwards use that language. Nothing is saved; the caller keeps the
     * choice in SharedManager.
     */
    @SuppressWarnings("deprecation")
    public static void changeLanguage(Context context, String language) {
        // The code is taken as is; "fa" gives Persian, a right-to-left locale, which flips the
        // layout direction.
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // This deprecated call still changes these resources in place, which is what later
        // inflation reads.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
