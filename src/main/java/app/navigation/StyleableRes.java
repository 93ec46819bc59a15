/*
 * Four attribute values and an index per entry; hexHeight, lacking an initializer, defaults to 0,
 * the first slot.
 */
package app.navigation;

public final class StyleableRes {
  public static int[] HexagonMaskImageView = {2130969314, 2130969315, 2130969316, 2130969317};
  public static int HexagonMaskImageView_hexHeight;
  public static int HexagonMaskImageView_hexOffsetX = 1;
  public static int HexagonMaskImageView_hexOffsetY = 2;
  public static int HexagonMaskImageView_hexWidth = 3;
}
