/*
 * Maps view names to int resource ids, held as public static non-final fields with no methods, all
 * between 2131361962 and 2131363326.
 */
package app.resources;

// View id resource ids.
public final class Ids {
    public static int toolbar = 2131363177;
    public static int appbar = 2131361962;
    public static int llToolbarContent = 2131362673;
    public static int ivBackArrow = 2131362492;
    public static int lblTitle = 2131362623;
    public static int ivClose = 2131362498;
    public static int viewDrag = 2131363322;
    public static int viewHeader = 2131363326;
    public static int customTopDecoration = 2131362207;
    public static int btnArticleDetailTag = 2131362031;
    public static int btnArticleDetailBottomTag = 2131362030;
    /**
     * The four direction-named fields, such as topLeft_to_bottomRight, are plain ids like the
     * rest, and no direction is carried in their values.
     */
    public static int topLeft_to_bottomRight = 2131363182;
    public static int btnCancel = 2131362035;
    public static int btnAction = 2131362024;
    public static int bottom_to_top = 2131362014;
    public static int left_to_right = 2131362631;
    public static int customPlacementTopDecoration = 2131362206;
    public static int tvDescription = 2131363214;
    public static int pbGeneralError = 2131362919;
    public static int ivValueImage = 2131362549;
    public static int lblValueTitle = 2131362627;
    public static int lblValueSubtitle = 2131362626;
    public static int ivGeneralError = 2131362511;
    public static int tvTitle = 2131363268;
    public static int tvGeneralErrorDescription = 2131363227;
    public static int btnGeneralErrorRefresh = 2131362053;
    public static int bottomLeft_to_topRight = 2131362011;
}
