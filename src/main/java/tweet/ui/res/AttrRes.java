/*
 * Keeps attribute ids as public static ints; since none is final, readers get the current field
 * value at runtime and none can serve as a switch case label.
 */
package tweet.ui.res;

/**
 * Attribute resource ids.
 */
public final class AttrRes {

    public static int contentDescriptionOff = 2130969024;

    public static int contentDescriptionOn = 2130969025;

    public static int state_toggled_on = 2130970042;

    public static int toggleOnClick = 2130970262;

    /**
     * These eight tw__ ids run consecutively, 2130970311 through 2130970318, in name order.
     */
    public static int tw__action_color = 2130970311;

    public static int tw__action_highlight_color = 2130970312;

    public static int tw__container_bg_color = 2130970313;

    public static int tw__frame_layout_aspect_ratio = 2130970314;

    public static int tw__frame_layout_dimension_to_adjust = 2130970315;

    public static int tw__primary_text_color = 2130970316;

    public static int tw__tweet_actions_enabled = 2130970317;

    public static int tw__tweet_id = 2130970318;
}
