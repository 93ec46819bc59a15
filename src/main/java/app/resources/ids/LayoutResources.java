/*
 * Holds named int layout ids as static, non-final fields, so their values are read at run time
 * rather than inlined.
 */
package app.resources.ids;

public final class LayoutResources {
  public static int fragment_latest_news = 2131558525;

  public static int fragment_mynews = 2131558528;

  public static int view_chip = 2131558706;

  public static int view_latest_news_default = 2131558726;

  public static int view_latest_news_no_content = 2131558728;

  public static int view_mynews_app_bar = 2131558729;
}
