/*
 * Gives each named boolean flag an integer id in a public static field. A field holds the flag's
 * id, never its true or false value, and like the other fields it is not final, so any class can
 * reassign it.
 */
package app.init;

/** Boolean resource ids. */
public final class FeatureFlagResources {
    public static int apply_bottom_nav_premium_icon_tint = 0x7f050002;

    public static int experiment_enabled = 0x7f050008;

    public static int has_custom_subscription_placement = 0x7f050009;

    public static int has_newsletters = 0x7f05000a;

    public static int image_alternates_enabled = 0x7f05000b;

    public static int is_ad_lite = 0x7f05000e;

    public static int is_long_tail_app = 0x7f050010;

    public static int is_piano_app = 0x7f050011;

    public static int is_podcasts_announcement_available = 0x7f050012;

    public static int marfeel_enabled = 0x7f050014;

    public static int should_uppercase_app_bar_title = 0x7f050017;

    public static int subscription_enabled = 0x7f050018;
}
