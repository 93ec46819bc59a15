/*
 * Re-exports one colour resource id from the app's R class under a shared name.
 */
package app.brand.ids;

import com.solrodor.news.R;

/** The brand colours the news digest's loading animation is tinted with. */
public final class BrandColorRes {
    public static int BrandLayer_Fill = R.color.BrandLayer_Fill;
}
