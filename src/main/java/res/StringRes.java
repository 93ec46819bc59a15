/*
 * One string id re-exposed under its generated name.
 */
package res;

/** Strings of the teaser list's rows. */
public final class StringRes {
    public static final int topic_continue_text = R.string.topic_continue_text;

    private StringRes() {
    }
}
