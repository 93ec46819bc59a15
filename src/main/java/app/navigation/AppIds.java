/*
 * Named integer identifiers, one per public static field, listed so their values rise in field
 * order with no two alike. The fields are not final, so they are not compile-time constants. Each
 * reader loads the current value at run time, and an assignment anywhere changes it for every
 * later reader.
 */
package app.navigation;

public final class AppIds {
  public static int actionWelveRix = 2131361881;
  public static int actionPuzzles = 2131361883;
  public static int btnJoinManage = 2131362057;
  public static int clHeader = 2131362138;
  public static int clSubscribed = 2131362149;
  public static int cvSubscriptionView = 2131362209;
  public static int expressPremiumFragment = 2131362347;
  public static int headerRoot = 2131362446;
  public static int ivBottomHexagonOutline = 2131362494;
  public static int ivFeatureIcon = 2131362509;
  public static int ivHexagonFilled = 2131362513;
  public static int ivHexagonMask = 2131362516;
  public static int ivHexagonOutline = 2131362519;
  public static int ivLogo = 2131362526;
  public static int ivPremiumContentIcon = 2131362530;
  public static int ivPremiumHeader = 2131362531;
  /**
   * The name keeps a lower-case p after iv, unlike its neighbours, and must be referenced with
   * exactly that spelling.
   */
  public static int ivpremiumContentArrow = 2131362555;
  public static int lblPremiumContentText = 2131362596;
  public static int lblPremiumContentTitle = 2131362597;
  public static int lblPremiumFeatureText = 2131362598;
  public static int lblPremiumFeatureTitle = 2131362599;
  public static int lblPremiumHeaderText = 2131362600;
  public static int lblPremiumHeaderTitle = 2131362601;
  public static int llPremium = 2131362662;
  public static int mcvPremiumContent = 2131362720;
  public static int premiumFragment = 2131362943;
  public static int premiumHeaderContainer = 2131362944;
  public static int premiumRouterFragment = 2131362945;
  public static int root = 2131362980;
  public static int rootScroll = 2131362981;
  public static int rvPremium = 2131362996;
  public static int viewBlack = 2131363318;
  public static int viewGradient = 2131363325;
  public static int viewStub = 2131363330;
}
