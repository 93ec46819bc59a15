/*
 * Holds named int ids, one public static field per name, beside the drawable, layout, navigation
 * and string id classes in this package. None is final, so each is read at run time rather than
 * inlined. Any code may reassign one, which changes the id every later reader sees, and none can
 * be a switch case label.
 */
package app.resources.ids;

public final class IdResources {
  public static int appbar = 2131361962;

  public static int appbarMyNews = 2131361964;

  public static int btnGetStarted = 2131362054;

  public static int btnMyNewsEdit = 2131362060;

  public static int btnRefresh = 2131362063;

  public static int clChip = 2131362134;

  public static int clMyNewsRoot = 2131362143;

  public static int ctHeader = 2131362199;

  public static int ctlMyNews = 2131362201;

  public static int frMyNewsNavHost = 2131362393;

  public static int gevMyNews = 2131362416;

  public static int ivChipIcon = 2131362496;

  public static int ivLatestNewsLogo = 2131362524;

  public static int latest_news_default = 2131362559;

  public static int latest_news_fragment_root_layout = 2131362560;

  public static int latest_news_no_content = 2131362561;

  public static int myNewsFragment = 2131362827;

  public static int mynewsLatestFragment = 2131362831;

  public static int mynewsTopicFragment = 2131362832;

  public static int nestedMyNewsFlow = 2131362848;

  public static int rvLatestNewsFragment = 2131362991;

  public static int rvMyNewsChips = 2131362993;

  public static int srlLatestNewsContent = 2131363081;

  public static int toolbar = 2131363177;

  public static int tvChipName = 2131363207;

  public static int tvLatestNewsBody = 2131363233;

  public static int tvLatestNewsSubtitle = 2131363234;

  public static int tvLatestNewsTitle = 2131363235;

  public static int tvMyNewsTitle = 2131363238;
}
