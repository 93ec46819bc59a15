/*
 * Maps attribute names to int identifiers in public static non-final fields; color1 to color4 hold
 * four consecutive values, 2130968925 to 2130968928.
 */
package app.resources;

public final class AttrRes {
  public static int color1 = 2130968925;
  public static int color2 = 2130968926;
  public static int color3 = 2130968927;
  public static int color4 = 2130968928;
  public static int gradientOrientation = 2130969301;
  public static int standardTagButtonStyle = 2130970024;
  public static int textFirst = 2130970190;
  public static int textSecond = 2130970204;
  public static int textSizeFirst = 2130970205;
  public static int textSizeSecond = 2130970206;
}
