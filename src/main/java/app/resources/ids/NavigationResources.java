/*
 * Holds two navigation ids, kept as static, non-final int fields.
 */
package app.resources.ids;

public final class NavigationResources {
  public static int mynews_flow = 2131820555;

  public static int nested_mynews_flow = 2131820560;
}
