/*
 * Copies drawable resource ids from R.drawable into static int fields with the same names, grouped
 * as comment action icons, a confetti icon and message center header icons.
 */
package app.resources.ids2;

public final class IconResIds {

    public static int ic_comment_dislike = R.drawable.ic_comment_dislike;
    public static int ic_comment_like = R.drawable.ic_comment_like;
    public static int ic_comment_reply = R.drawable.ic_comment_reply;
    public static int ic_comment_vote = R.drawable.ic_comment_vote;
    public static int ic_confetti = R.drawable.ic_confetti;
    
    /**
     * Header icon variants: the plain one plus football, national and regional.
     */
    public static int ic_header_message_center = R.drawable.ic_header_message_center;
    public static int ic_header_message_center_football = R.drawable.ic_header_message_center_football;
    public static int ic_header_message_center_national = R.drawable.ic_header_message_center_national;
    public static int ic_header_message_center_regional = R.drawable.ic_header_message_center_regional;
}
