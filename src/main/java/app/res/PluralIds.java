/*
 * Holds plural resource identifiers as public static int fields read by name.
 */
package app.res;

public final class PluralIds {
    public static int paywall_default_state_info = 2131886083;
    public static int trinity_mirror_comments_count = 2131886091;
}
