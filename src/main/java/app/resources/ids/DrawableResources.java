/*
 * Holds named int ids for drawables. The fields are static but not final, so they are not
 * compile-time constants and cannot serve as switch case labels.
 */
package app.resources.ids;

public final class DrawableResources {
  public static int chip_fields_divider = 2131230971;

  public static int ic_latest_news_default = 2131231330;

  public static int ic_latest_news_selected = 2131231331;

  public static int ic_saved_articles_default = 2131231569;

  public static int ic_saved_articles_selected = 2131231570;

  public static int selector_chip_item = 2131231883;

  public static int shape_rounded_corners_default = 2131231913;

  public static int shape_rounded_corners_selected = 2131231914;
}
