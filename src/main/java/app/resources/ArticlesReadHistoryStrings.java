/*
 * Static fields copying the screen's R string ids: the clear action, the decline action, the clear
 * dialog's title and message, and the empty state's title and subtitle.
 */
package app.resources;

import com.solrodor.news.R;

/** String resource ids of the reading history screen. */
public final class ArticlesReadHistoryStrings {
    public static int articles_reading_history_clear = R.string.articles_reading_history_clear;
    public static int articles_reading_history_no_thanks = R.string.articles_reading_history_no_thanks;
    /**
     * The title and message of the dialog shown for clearing the history.
     */
    public static int articles_reading_history_clear_dialog_title = R.string.articles_reading_history_clear_dialog_title;
    public static int articles_reading_history_clear_dialog_message = R.string.articles_reading_history_clear_dialog_message;
    /**
     * The title and subtitle shown when the history is empty.
     */
    public static int articles_reading_history_empty_title = R.string.articles_reading_history_empty_title;
    public static int articles_reading_history_empty_subtitle = R.string.articles_reading_history_empty_subtitle;
}
