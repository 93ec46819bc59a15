/*
 * Integer identifiers held in mutable public static fields, so readers see the current value
 * rather than a copy fixed at compile time; each alt entry directly follows its plain counterpart.
 */
package app.navigation;

public final class AppLayouts {
  public static int fragment_premium_tab = 2131558534;
  public static int view_container_premium_head = 2131558707;
  public static int view_premium_ad_free = 2131558738;
  public static int view_premium_content = 2131558739;
  public static int view_premium_feature = 2131558740;
  public static int view_premium_head = 2131558741;
  public static int view_premium_head_alt = 2131558742;
  public static int view_premium_header = 2131558743;
  public static int view_premium_header_alt = 2131558744;
  public static int view_premium_label = 2131558745;
  public static int view_premium_subscription = 2131558746;
}
