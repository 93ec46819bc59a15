/*
 * Re-exposes one generated drawable id under its own name, in a class that is never instantiated.
 */
package placements;

import com.solrodor.news.R;

/** Backgrounds of the in-feed placement cards. */
public final class Backgrounds {
    public static final int view_in_feed_placement_decorative_one_background = R.drawable.view_in_feed_placement_decorative_one_background;

    private Backgrounds() {
    }
}
