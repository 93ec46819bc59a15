/*
 * Maps layout names to int resource ids, all between 2131558487 and 2131558758, as public static
 * non-final fields with no methods or state.
 */
package app.resources;

// Layout resource ids.
public final class Layouts {
    public static int view_appbar = 2131558703;
    public static int view_rounded_head = 2131558753;
    public static int view_rounded_top = 2131558754;
    public static int view_simple_dialog = 2131558758;
    public static int view_rounded_top_decorative_one_fill = 2131558755;
    public static int view_custom_placement_top_decoration = 2131558710;
    public static int view_custom_newsletter_top_decoration = 2131558709;
    /**
     * empty_view and empty_fragment are two distinct ids, 2131558488 and 2131558487.
     */
    public static int empty_view = 2131558488;
    public static int general_error_view = 2131558549;
    public static int empty_fragment = 2131558487;
}
