/*
 * Holds view ids as public static, non-final ints, so each reference reads the field at runtime
 * and none is a compile-time constant usable as a case label. Values rise with name order but skip
 * numbers between groups.
 */
package tweet.ui.res;

/**
 * View id resource ids.
 */
public final class IdRes {

    public static int bottom_separator = 2131362013;

    public static int call_to_action_view = 2131362090;

    public static int height = 2131362448;

    public static int quote_tweet_holder = 2131362954;

    /**
     * The 21 tw__ ids run unbroken from 2131363272 to 2131363292, and tweet_media_view takes the
     * next value, 2131363293.
     */
    public static int tw__aspect_ratio_media_container = 2131363272;

    public static int tw__author_attribution = 2131363273;

    public static int tw__current_time = 2131363274;

    public static int tw__duration = 2131363275;

    public static int tw__entity_index = 2131363276;

    public static int tw__gif_badge = 2131363277;

    public static int tw__progress = 2131363278;

    public static int tw__state_control = 2131363279;

    public static int tw__tweet_action_bar = 2131363280;

    public static int tw__tweet_author_avatar = 2131363281;

    public static int tw__tweet_author_full_name = 2131363282;

    public static int tw__tweet_author_screen_name = 2131363283;

    public static int tw__tweet_like_button = 2131363284;

    public static int tw__tweet_media_badge = 2131363285;

    public static int tw__tweet_retweeted_by = 2131363286;

    public static int tw__tweet_share_button = 2131363287;

    public static int tw__tweet_text = 2131363288;

    public static int tw__tweet_timestamp = 2131363289;

    public static int tw__twitter_logo = 2131363290;

    public static int tw__video_duration = 2131363291;

    public static int tw__view_pager = 2131363292;

    public static int tweet_media_view = 2131363293;

    /**
     * The video ids are not contiguous: 2131363309, then a jump past two values to 2131363312,
     * then 2131363313.
     */
    public static int video_control_view = 2131363309;

    public static int video_progress_view = 2131363312;

    public static int video_view = 2131363313;

    public static int width = 2131363353;
}
