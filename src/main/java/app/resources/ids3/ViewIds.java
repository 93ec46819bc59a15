/*
 * Holds public static non-final int fields; read in name order their values rise strictly, so no
 * two fields share a value and each value maps back to one name.
 */
package app.resources.ids3;

public final class ViewIds {
  public static int actionMessageCenter = 2131361880;

  public static int actionPuzzles = 2131361883;

  /**
   * appbar and appbarHomeFeed are separate fields with values one apart; code must pick the exact
   * name it needs.
   */
  public static int appbar = 2131361962;

  public static int appbarHomeFeed = 2131361963;

  public static int btnFollow = 2131362051;

  public static int clContent = 2131362136;

  public static int clSpinner = 2131362148;

  public static int clToolbarContent = 2131362160;

  public static int clTopicDetail = 2131362162;

  public static int composeOverlay = 2131362176;

  public static int ctlHomeFeed = 2131362200;

  public static int ctlTopicToolbar = 2131362202;

  public static int flTitle = 2131362382;

  public static int flTopicDetail = 2131362383;

  /**
   * general_error_view and gevHomeFeed hold different values, so they are not interchangeable.
   */
  public static int general_error_view = 2131362412;

  public static int gevHomeFeed = 2131362415;

  public static int homeFeedFragment = 2131362460;

  public static int ivBackArrow = 2131362492;

  public static int ivBell = 2131362493;

  public static int ivLogo = 2131362526;

  public static int ivMenu = 2131362527;

  public static int lblTitle = 2131362623;

  public static int lblTopicName = 2131362624;

  public static int lblTopicNameItem = 2131362625;

  public static int llToolbarContent = 2131362673;

  public static int nsvHomeFeedErrorView = 2131362868;

  public static int rvHomeFeedFragment = 2131362990;

  public static int rvTopicFragment = 2131363000;

  public static int singleTopicFragment = 2131363045;

  public static int spinnerHomeFeed = 2131363066;

  public static int srlHomeFeedFragment = 2131363080;

  public static int srlTopicFragment = 2131363082;

  /**
   * toolbar and toolbarSingleTopic are distinct and one apart, like the other name pairs here.
   */
  public static int toolbar = 2131363177;

  public static int toolbarSingleTopic = 2131363178;

  /**
   * Mixes snake_case with camelCase names; use each name exactly as written.
   */
  public static int topic_fragment_root_layout = 2131363187;

  public static int tvNotificationCount = 2131363239;

  public static int tvSections = 2131363254;

  public static int viewBell = 2131363317;
}
