/*
 * Re-exposes three generated string ids (title, description and button text) under their own
 * names. The private constructor keeps the class from being instantiated.
 */
package placements;

import com.solrodor.news.R;

/** Strings of the subscription in-feed placement card. */
public final class StringRes {
    public static final int ifp_subscription_title = R.string.ifp_subscription_title;
    public static final int ifp_subscription_description = R.string.ifp_subscription_description;
    public static final int ifp_subscription_button_text = R.string.ifp_subscription_button_text;

    private StringRes() {
    }
}
