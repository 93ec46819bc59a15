/*
 * Gives twelve string ids as public static, non-final ints, consecutive from 2132018756 to
 * 2132018767 in name order.
 */
package tweet.ui.res;

/**
 * String resource ids.
 */
public final class StringRes {

    /**
     * The like and liked wordings are two ids one apart, as are the long and short relative-date
     * formats further down.
     */
    public static int tw__like_tweet = 2132018756;

    public static int tw__liked_tweet = 2132018757;

    public static int tw__loading_tweet = 2132018758;

    public static int tw__pause = 2132018759;

    public static int tw__play = 2132018760;

    public static int tw__relative_date_format_long = 2132018761;

    public static int tw__relative_date_format_short = 2132018762;

    public static int tw__replay = 2132018763;

    public static int tw__retweeted_by_format = 2132018764;

    public static int tw__share_tweet = 2132018765;

    public static int tw__tweet_content_description = 2132018766;

    public static int tw__tweet_media = 2132018767;
}
