/*
 * Two static fields copying R drawable ids, a circle background and the reading-list image, for
 * the empty state.
 */
package app.resources;

import com.solrodor.news.R;

/** Drawable resource ids of the reading history screen's empty state. */
public final class ArticlesReadHistoryDrawables {
    public static int bg_circle = R.drawable.bg_circle;
    public static int article_reading_list = R.drawable.article_reading_list;
}
