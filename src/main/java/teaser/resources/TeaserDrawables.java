/*
 * One final R.drawable id for the decorative card background; the private constructor blocks
 * instances.
 */
package teaser.resources;

import com.solrodor.news.R;

/** Drawables of the in-feed placement cards. */
public final class TeaserDrawables {
    public static final int view_in_feed_placement_decorative_one_background = R.drawable.view_in_feed_placement_decorative_one_background;

    private TeaserDrawables() {
    }
}
