/*
 * Lists drawable ids as public static, non-final ints, so the compiler does not inline them into
 * other classes and each use reads the field when it runs; any code may also reassign one. The 33
 * fields sit in name order with values 2131231943 through 2131231975, one apart.
 */
package tweet.ui.res;

/**
 * Drawable resource ids.
 */
public final class DrawableRes {

    /**
     * The off and on heart variants are separate ids, one apart.
     */
    public static int tw__action_heart_off_default = 2131231943;

    public static int tw__action_heart_on_default = 2131231944;

    public static int tw__bg_media_badge = 2131231945;

    public static int tw__call_to_action = 2131231946;

    public static int tw__gif_badge = 2131231947;

    public static int tw__ic_gif_badge = 2131231948;

    public static int tw__ic_inline_share = 2131231949;

    public static int tw__ic_logo_blue = 2131231950;

    public static int tw__ic_logo_white = 2131231951;

    public static int tw__ic_play_default = 2131231952;

    public static int tw__ic_play_pressed = 2131231953;

    /**
     * Dark and light retweet icons are two adjacent ids rather than one; the photo-error icons at
     * 2131231959 and 2131231960 follow the same split.
     */
    public static int tw__ic_retweet_dark = 2131231954;

    public static int tw__ic_retweet_light = 2131231955;

    public static int tw__ic_seekbar_bg = 2131231956;

    public static int tw__ic_seekbar_progress_bg = 2131231957;

    public static int tw__ic_seekbar_secondary_bg = 2131231958;

    public static int tw__ic_tweet_photo_error_dark = 2131231959;

    public static int tw__ic_tweet_photo_error_light = 2131231960;

    /**
     * Each video control icon has a separate pressed variant one id above its default, for example
     * pause at 2131231961 and pause_pressed at 2131231962.
     */
    public static int tw__ic_video_pause = 2131231961;

    public static int tw__ic_video_pause_pressed = 2131231962;

    public static int tw__ic_video_play = 2131231963;

    public static int tw__ic_video_play_pressed = 2131231964;

    public static int tw__ic_video_replay = 2131231965;

    public static int tw__ic_video_replay_pressed = 2131231966;

    public static int tw__like_action = 2131231967;

    public static int tw__player_overlay = 2131231968;

    public static int tw__quote_tweet_border = 2131231969;

    public static int tw__seekbar_thumb = 2131231970;

    public static int tw__share_action = 2131231971;

    public static int tw__video_pause_btn = 2131231972;

    public static int tw__video_play_btn = 2131231973;

    public static int tw__video_replay_btn = 2131231974;

    public static int tw__video_seekbar = 2131231975;
}
