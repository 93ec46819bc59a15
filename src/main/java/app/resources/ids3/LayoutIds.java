/*
 * Groups named int values as public static fields; they are not final, so they are not
 * compile-time constants and can be reassigned.
 */
package app.resources.ids3;

public final class LayoutIds {
  public static int fragment_home_feed = 2131558523;

  public static int fragment_single_topic = 2131558538;

  public static int fragment_topic = 2131558544;

  public static int view_home_feed_app_bar = 2131558716;

  public static int view_home_feed_bell = 2131558717;

  public static int view_home_feed_spinner_drop_down_text = 2131558720;

  public static int view_home_feed_spinner_item = 2131558721;
}
