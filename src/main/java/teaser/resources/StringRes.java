/*
 * Holds four R.string ids as final static fields for the push notifications card: title,
 * description and the two button labels. The private constructor stops instantiation.
 */
package teaser.resources;

import com.solrodor.news.R;

/** Strings of the push notifications in-feed placement card. */
public final class StringRes {
    public static final int ifp_push_notifications_title = R.string.ifp_push_notifications_title;
    public static final int ifp_push_notifications_description = R.string.ifp_push_notifications_description;
    public static final int ifp_push_notifications_button_turn_on = R.string.ifp_push_notifications_button_turn_on;
    public static final int ifp_push_notifications_button_manage = R.string.ifp_push_notifications_button_manage;

    private StringRes() {
    }
}
