/*
 * Holds the bell's on and off drawable ids as constants. The private constructor stops the holder
 * from being instantiated.
 */
package app.notifications;

import com.solrodor.news.R;

// Drawable resource ids of the topic push bell.
public final class BellDrawables {
    public static final int ic_bell_on = R.drawable.ic_bell_on;
    public static final int ic_bell_off = R.drawable.ic_bell_off;

    private BellDrawables() {
    }
}
