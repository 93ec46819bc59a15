/*
 * Names seven layout ids as public static, non-final ints with consecutive values, 2131558692
 * through 2131558698, in name order, read at runtime.
 */
package tweet.ui.res;

/**
 * Layout resource ids.
 */
public final class LayoutRes {

    public static int tw__action_bar = 2131558692;

    public static int tw__gallery_activity = 2131558693;

    public static int tw__media_badge = 2131558694;

    public static int tw__player_activity = 2131558695;

    public static int tw__tweet_compact = 2131558696;

    public static int tw__tweet_quote = 2131558697;

    public static int tw__video_control = 2131558698;
}
