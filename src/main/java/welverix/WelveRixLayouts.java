/*
 * Keeps the error view's R.layout id in a static, non-final field read when the class loads.
 */
package welverix;

import com.solrodor.news.R;

/** Layouts of the news digest's error view. */
public final class WelveRixLayouts {
    public static int view_news_digest_error = R.layout.view_news_digest_error;
}
