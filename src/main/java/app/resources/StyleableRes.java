/*
 * Defines three attribute sets, each an int[] of attribute ids, plus int fields that give each
 * attribute's position within its array. An index field must match the array order, e.g.
 * FourColorGradientView_gradientOrientation = 4 selects the fifth entry.
 */
package app.resources;

public final class StyleableRes {
  /**
   * fontFamily is declared before the textAppearance index, but its value 1 still matches its
   * second place in the CustomTextViewStyle array below.
   */
  public static int CustomTextViewStyle_android_fontFamily = 1;

  public static int CustomTextViewStyle_android_textAppearance = 0;

  public static int[] CustomTextViewStyle = { android.R.attr.textAppearance, android.R.attr.fontFamily };

  public static int FourColorGradientView_color1 = 0;

  public static int FourColorGradientView_color2 = 1;

  public static int FourColorGradientView_color3 = 2;

  public static int FourColorGradientView_color4 = 3;

  public static int FourColorGradientView_gradientOrientation = 4;

  public static int[] FourColorGradientView = { 2130968925, 2130968926, 2130968927, 2130968928, 2130969301 };

  public static int TwoLineView_textFirst = 0;

  public static int TwoLineView_textSecond = 1;

  public static int TwoLineView_textSizeFirst = 2;

  public static int TwoLineView_textSizeSecond = 3;

  public static int[] TwoLineView = { 2130970190, 2130970204, 2130970205, 2130970206 };
}
