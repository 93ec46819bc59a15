/*
 * Copies three R.string ids into static int fields when the class initialises; each field holds an
 * id, not text, so callers still resolve it through Resources.
 */
package sharedres;

import com.solrodor.news.R;

/** String resource ids shared by the teaser lists' messages. */
public final class SharedStrings {
    public static int teaser_list_saved_articles = R.string.teaser_list_saved_articles;
    public static int teaser_list_removed_from_saved_articles = R.string.teaser_list_removed_from_saved_articles;
    public static int offline_text = R.string.offline_text;
}
