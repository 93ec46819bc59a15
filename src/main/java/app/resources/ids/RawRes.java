/*
 * One static field copying the R raw id of the loading Lottie animation.
 */
package app.resources.ids;

import com.solrodor.news.R;

/** Raw resources: the news digest's loading animation. */
public final class RawRes {
    public static int news_digest_loading_lottie_animation = R.raw.news_digest_loading_lottie_animation;
}
