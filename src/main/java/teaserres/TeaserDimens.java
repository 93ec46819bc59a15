/*
 * Five final R.dimen ids: two image heights, a tag text height, and two guideline percentages for
 * the horizontal teaser's default and subtype layouts. The class cannot be instantiated.
 */
package teaserres;

import com.solrodor.news.R;

// Dimen resource ids of the feed's article teaser cards.
public final class TeaserDimens {
    public static final int teaser_large_image_height = R.dimen.teaser_large_image_height;
    public static final int teaser_small_image_height = R.dimen.teaser_small_image_height;
    public static final int vert_teaser_tag_text_height = R.dimen.vert_teaser_tag_text_height;
    public static final int horiz_teaser_default_guideline_percentage = R.dimen.horiz_teaser_default_guideline_percentage;
    public static final int horiz_teaser_subtype_guideline_percentage = R.dimen.horiz_teaser_subtype_guideline_percentage;

    private TeaserDimens() {
    }
}
