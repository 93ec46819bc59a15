/*
 * Four final R.id view ids for the cover image, the subtype label, the guideline and the headline;
 * the private constructor prevents instances.
 */
package teaserres;

import com.solrodor.news.R;

// Id resource ids of the feed's article teaser cards.
public final class TeaserIds {
    public static final int ivTeaserCover = R.id.ivTeaserCover;
    public static final int lblTeaserSubtype = R.id.lblTeaserSubtype;
    public static final int guideline = R.id.guideline;
    public static final int lblTeaserHeadline = R.id.lblTeaserHeadline;

    private TeaserIds() {
    }
}
