/*
 * Static copies of four R string ids: a title and a description each for the error state and for
 * the loading state.
 */
package app.resources.ids;

import com.solrodor.news.R;

/** Texts of the news digest's loading and error view. */
public final class StringRes {
    public static int error_title = R.string.error_title;
    public static int error_description = R.string.error_description;
    public static int loading_title = R.string.loading_title;
    public static int loading_description = R.string.loading_description;
}
