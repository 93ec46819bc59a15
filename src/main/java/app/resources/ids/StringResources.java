/*
 * Holds named int string ids, one static field per name. The fields are not final, so a
 * reassignment anywhere changes what every later reader sees, and none can be used as a switch
 * case label.
 */
package app.resources.ids;

public final class StringResources {
  public static int button_edit = 2132017313;

  public static int latest_news = 2132017802;

  public static int latest_news_check_again_button = 2132017803;

  public static int latest_news_default_body = 2132017804;

  public static int latest_news_default_button = 2132017805;

  public static int latest_news_default_subtitle = 2132017806;

  public static int latest_news_default_title = 2132017807;

  public static int latest_news_edit_choices_button = 2132017808;

  public static int latest_news_no_content_body = 2132017810;

  public static int latest_news_no_content_subtitle = 2132017811;

  public static int latest_news_no_content_title = 2132017812;

  public static int latest_news_show_feed_button = 2132017813;

  public static int my_news = 2132018097;

  public static int saved_articles = 2132018374;
}
