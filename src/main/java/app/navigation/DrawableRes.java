/*
 * Mutable integer identifiers listed in ascending value order; related names such as the three
 * ic_header_premium variants and the two ic_puzzles entries hold adjacent numbers.
 */
package app.navigation;

public final class DrawableRes {
  public static int filled_hexagon = 2131231086;
  public static int ic_adfree = 2131231101;
  public static int ic_app_icons = 2131231103;
  public static int ic_digest = 2131231187;
  public static int ic_editorial = 2131231191;
  public static int ic_header_premium = 2131231288;
  public static int ic_header_premium_national = 2131231289;
  public static int ic_header_premium_regional = 2131231290;
  public static int ic_offers = 2131231528;
  public static int ic_puzzles = 2131231559;
  public static int ic_puzzles_header = 2131231560;
  public static int ic_tts = 2131231600;
  public static int ic_unlimited = 2131231602;
  /**
   * These two are consecutive, but gaps elsewhere in the class mean no value can be derived from
   * another.
   */
  public static int premium_tab_header_image = 2131231836;
  public static int premium_tab_logo_men = 2131231837;
  public static int top_hexagon_outline = 2131231942;
}
