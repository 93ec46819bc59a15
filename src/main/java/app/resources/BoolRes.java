/*
 * Holds six named int identifiers in public static non-final fields, read at run time rather than
 * inlined.
 */
package app.resources;

public final class BoolRes {
  public static int apply_bottom_nav_premium_icon_tint = 2131034114;
  public static int is_10inch_tablet = 2131034124;
  public static int is_7inch_tablet = 2131034125;
  public static int is_light_mode = 2131034127;
  public static int is_tablet = 2131034131;
  public static int should_uppercase_app_bar_title = 2131034135;
}
