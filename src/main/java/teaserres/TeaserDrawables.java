/*
 * A single final R.drawable id for the teaser image outline; no instances are allowed.
 */
package teaserres;

import com.solrodor.news.R;

// Drawable resource ids of the feed's article teaser cards.
public final class TeaserDrawables {
    public static final int teaser_image_outline = R.drawable.teaser_image_outline;

    private TeaserDrawables() {
    }
}
