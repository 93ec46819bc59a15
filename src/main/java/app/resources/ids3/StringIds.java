/*
 * Holds named int values in public static non-final fields.
 */
package app.resources.ids3;

public final class StringIds {
  public static int max_unread_notification_count = 2132017959;

  public static int notifications_announcement_description = 2132018188;

  public static int notifications_announcement_title = 2132018189;

  public static int podcasts_announcement_description = 2132018258;

  public static int podcasts_announcement_title = 2132018259;

  public static int sections_label = 2132018398;

  /**
   * The follow and unfollow values differ by one, so picking the wrong field silently yields its
   * neighbour's value.
   */
  public static int single_topic_menu_follow = 2132018430;

  public static int single_topic_menu_unfollow = 2132018431;

  public static int snackbar_topic_loading_error = 2132018444;
}
