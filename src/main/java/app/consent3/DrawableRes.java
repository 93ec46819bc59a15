/*
 * Holds the seven My Account drawable ids as static int fields. They are copied from R.drawable
 * when the class first loads, so callers can read them by name from one place. The private
 * constructor keeps the class from being instantiated.
 */
package app.consent3;

/**
 * Drawable ids the My Account screen's general section reads by name. Written: the tree has no such
 * holder (only StringRes beside it); each field is the drawable of the same name.
 */
public final class DrawableRes {
  public static int ic_myaccount_ai_notice = R.drawable.ic_myaccount_ai_notice;
  public static int ic_myaccount_app_info = R.drawable.ic_myaccount_app_info;
  public static int ic_myaccount_feedback = R.drawable.ic_myaccount_feedback;
  public static int ic_myaccount_privacy_policy = R.drawable.ic_myaccount_privacy_policy;
  public static int ic_myaccount_rate_app = R.drawable.ic_myaccount_rate_app;
  public static int ic_myaccount_share = R.drawable.ic_myaccount_share;
  public static int ic_myaccount_terms = R.drawable.ic_myaccount_terms;

  private DrawableRes() {
  }
}
