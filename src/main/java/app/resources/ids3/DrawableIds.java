/*
 * Public static int fields, left non-final, so any code may reassign them and readers see whatever
 * value was last stored.
 */
package app.resources.ids3;

public final class DrawableIds {
  public static int ic_notification = 2131231527;

  public static int ic_podcast_announcement = 2131231549;

  public static int shape_circle_alert_fill = 2131231892;

  public static int shape_circle_tertiary_fill = 2131231894;

  public static int shape_spinner_background = 2131231923;

  public static int shape_spinner_item_background = 2131231924;
}
