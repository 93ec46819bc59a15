/*
 * Three mutable integer identifiers with consecutive values, read by field name.
 */
package app.navigation;

public final class DimenRes {

  public static int horizontal_insets = 2131165541;
  public static int horizontal_list_teaser_height = 2131165542;
  public static int horizontal_list_teaser_width = 2131165543;
}
