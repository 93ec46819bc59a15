/*
 * Three final R.string ids: the saved-articles tooltip, the comments tooltip and an off label. A
 * private constructor keeps the class from being instantiated.
 */
package teaserres;

import com.solrodor.news.R;

// String resource ids of the feed's article teaser cards.
public final class TeaserStrings {
    public static final int teaser_saved_articles_tooltip = R.string.teaser_saved_articles_tooltip;
    public static final int teaser_comments_tooltip = R.string.teaser_comments_tooltip;
    public static final int off = R.string.off;

    private TeaserStrings() {
    }
}
