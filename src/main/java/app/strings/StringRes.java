/*
 * Gives fixed names to ids in the news app's R class; settings_app_theme maps to
 * R.string.app_theme, and the others keep their names.
 */
package app.strings;

import com.solrodor.news.R;

/** String resource ids of the home feed's snowfall card. */
public final class StringRes {
    public static final int let_it_snow_title = R.string.let_it_snow_title;
    public static final int let_it_snow_description = R.string.let_it_snow_description;
    public static final int settings_app_theme = R.string.app_theme;
    public static final int turn_on = R.string.turn_on;
    public static final int turn_off = R.string.turn_off;

    /**
     * No instances are made; the class only holds constants.
     */
    private StringRes() {
    }
}
