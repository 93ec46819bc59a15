/*
 * Holds drawable resource ids for subscription screens as public static int fields: a check icon,
 * entitlement icons, a done icon, a background shape and three value-proposition images. The
 * fields are not final, so they are not compile-time constants: they cannot serve as switch case
 * labels, and any code may reassign them, which every later reader would then see.
 */
package app.subscription.ids;

public final class DrawableIds {
    public static int ic_check = 2131231165;

    /**
     * Entitlement icons come in suffixed variants, but the set differs per entitlement:
     * news_digest and text_to_speech have only a _regional variant, podcast has no unsuffixed
     * entry, and puzzles and exclusive_offers have no _football one, so a given variant cannot be
     * assumed to exist for every entitlement.
     */
    public static int ic_entitlement_editors_pick = 2131231192;

    public static int ic_entitlement_editors_pick_football = 2131231193;

    public static int ic_entitlement_editors_pick_national = 2131231194;

    public static int ic_entitlement_editors_pick_regional = 2131231195;

    public static int ic_entitlement_exclusive_offers = 2131231196;

    public static int ic_entitlement_exclusive_offers_national = 2131231197;

    public static int ic_entitlement_exclusive_offers_regional = 2131231198;

    public static int ic_entitlement_news_digest = 2131231199;

    public static int ic_entitlement_news_digest_regional = 2131231200;

    public static int ic_entitlement_no_ad = 2131231201;

    public static int ic_entitlement_no_ad_football = 2131231202;

    public static int ic_entitlement_no_ad_national = 2131231203;

    public static int ic_entitlement_no_ad_regional = 2131231204;

    public static int ic_entitlement_podcast_football = 2131231205;

    public static int ic_entitlement_podcast_national = 2131231206;

    public static int ic_entitlement_podcast_regional = 2131231207;

    public static int ic_entitlement_puzzles = 2131231208;

    public static int ic_entitlement_puzzles_national = 2131231209;

    public static int ic_entitlement_puzzles_regional = 2131231210;

    public static int ic_entitlement_text_to_speech = 2131231211;

    public static int ic_entitlement_text_to_speech_regional = 2131231212;

    public static int ic_entitlement_unlimited_access = 2131231213;

    public static int ic_entitlement_unlimited_access_football = 2131231214;

    public static int ic_entitlement_unlimited_access_national = 2131231215;

    public static int ic_entitlement_unlimited_access_regional = 2131231216;

    public static int ic_subscription_done = 2131231587;

    public static int shape_share_app_entitlement_background = 2131231921;

    public static int subscription_value_prop_first_image = 2131231931;

    public static int subscription_value_prop_second_image = 2131231932;

    public static int subscription_value_prop_third_image = 2131231933;
}
