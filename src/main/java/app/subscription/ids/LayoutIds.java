/*
 * Holds layout resource ids for subscription fragments and views as public static ints that are
 * not final, so they are read at run time rather than inlined as constants.
 */
package app.subscription.ids;

public final class LayoutIds {
    public static int fragment_subscription = 2131558539;

    public static int fragment_subscription_newsletter = 2131558540;

    public static int fragment_subscription_success = 2131558541;

    public static int fragment_subscription_success_alt = 2131558542;

    /**
     * The four numbered alt entitlement item layouts have consecutive values, but each field can
     * be reassigned on its own, so each should be read by name rather than computed from the first
     * by adding an offset.
     */
    public static int view_entitlement_alt_item_1 = 2131558711;

    public static int view_entitlement_alt_item_2 = 2131558712;

    public static int view_entitlement_alt_item_3 = 2131558713;

    public static int view_entitlement_alt_item_4 = 2131558714;

    public static int view_entitlement_item = 2131558715;

    public static int view_registration_entitlement_item = 2131558752;

    public static int view_subscription = 2131558759;

    public static int view_subscription_error = 2131558760;

    public static int view_subscription_loading_error = 2131558761;

    public static int view_subscription_package = 2131558762;

    public static int view_subscription_subscribed = 2131558763;
}
