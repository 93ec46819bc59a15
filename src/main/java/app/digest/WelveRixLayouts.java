/*
 * Copies three layout ids from R.layout into static fields at class load, so list code refers to
 * them through this class.
 */
package app.digest;

import com.solrodor.news.R;

/** Layouts of the news digest list's summary, image and footer rows. */
public final class WelveRixLayouts {
    public static int view_news_digest_summary = R.layout.view_news_digest_summary;
    public static int view_news_digest_image = R.layout.view_news_digest_image;
    public static int view_news_digest_footer = R.layout.view_news_digest_footer;
}
