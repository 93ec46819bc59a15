/*
 * Four static fields copying R colour ids of the brand fill, one for each transparency step named
 * 10, 50, 60 and 80.
 */
package app.resources.ids;

import com.solrodor.news.R;

/** Brand fill colours at several transparencies (the news digest's loading animation). */
public final class ColorRes {
    public static int color_brand_fill_10_transparency = R.color.color_brand_fill_10_transparency;
    public static int color_brand_fill_50_transparency = R.color.color_brand_fill_50_transparency;
    public static int color_brand_fill_60_transparency = R.color.color_brand_fill_60_transparency;
    public static int color_brand_fill_80_transparency = R.color.color_brand_fill_80_transparency;
}
