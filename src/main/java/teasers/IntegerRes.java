/*
 * Static, non-final copies of three R.integer ids: the grid's span count and the spans that a
 * large and a small teaser take.
 */
package teasers;

import com.solrodor.news.R;

/** Integer resource ids of the teaser list's grid. */
public final class IntegerRes {
    public static int teaser_list_span_count = R.integer.teaser_list_span_count;
    public static int teaser_list_span_size_large_teaser = R.integer.teaser_list_span_size_large_teaser;
    public static int teaser_list_span_size_small_teaser = R.integer.teaser_list_span_size_small_teaser;
}
