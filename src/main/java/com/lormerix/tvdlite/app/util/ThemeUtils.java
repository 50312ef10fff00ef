/*
 * Chooses theme and dialog style resources from one boolean preference, stored under the key named
 * by the key_select_theme string and false by default. A Companion singleton holds the lookups,
 * and static wrappers forward to it.
 */
package com.lormerix.tvdlite.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormerix.socialmediadownloader.R;

public final class ThemeUtils {
    public static final Companion Companion = new Companion();

    // Static forms of the Companion's lookups, the way Kotlin callers name them.
    public static boolean isDarkTheme(Context context) {
        return Companion.isDarkTheme(context);
    }

    public static void applyPlayerTheme(Activity activity) {
        Companion.applyPlayerTheme(activity);
    }

    public static void applyAppTheme(Activity activity) {
        Companion.applyAppTheme(activity);
    }

    static {
        ThemeUtils.class.getSimpleName();
    }

    public static final class Companion {
        public final int getCoffeeDialog3Theme() {
            return R.style.CoffeeDialog3;
        }

        public final int getCoffeeDialogTheme() {
            return R.style.CoffeeDialog;
        }

        public final int getDialogStyle(Context context) {
            // Re-reads the preference on every call, so a changed setting applies to the next
            // dialog that is built.
            return ThemeUtils.Companion.isDarkTheme(context) ? R.style.DialogStyle_Dark : R.style.DialogStyle;
        }

        public final boolean isDarkTheme(Context activity) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String theme = activity.getString(R.string.key_select_theme);
            // A missing preference means light, because getBoolean falls back to false.
            return preferences.getBoolean(theme, false);
        }

        public final void applyPlayerTheme(Activity activity) {
            // setTheme only takes effect before views are inflated, so call these theme methods
            // before setContentView.
            activity.setTheme(ThemeUtils.Companion.isDarkTheme(activity) ? R.style.PlayerTheme_Dark : R.style.PlayerTheme_Light);
        }

        public final void applyAppTheme(Activity activity) {
            activity.setTheme(ThemeUtils.Companion.isDarkTheme(activity) ? R.style.AppTheme_Black : R.style.AppTheme_NoActionBar);
        }

        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {}
    }
}
