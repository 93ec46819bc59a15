/*
 * Holds styleable attribute arrays for three custom views, each paired with int indices into its
 * array; the arrays and indices are public, static and not final, so changing either alters what
 * every reader resolves.
 */
package app.subscription.ids;

public final class StyleableIds {
    public static int[] SubscriptionPackageView = {
        2130968766, 2130969097, 2130969785, 2130969970, 2130970256
    };

    /**
     * Indices follow the alphabetical order of their suffixes: SubscriptionPackageView_titleText =
     * 4 is the fifth and last of five slots, and the hexagon view's indices run 0 to 5 over six.
     */
    public static int SubscriptionPackageView_buttonText = 0;

    public static int SubscriptionPackageView_descriptionText = 1;

    public static int SubscriptionPackageView_offerText = 2;

    public static int SubscriptionPackageView_showOffer = 3;

    public static int SubscriptionPackageView_titleText = 4;

    public static int[] SubscriptionView = {
        2130969959, 2130970306
    };

    public static int SubscriptionView_shouldDisplayHeader = 0;

    public static int SubscriptionView_trigger = 1;

    public static int[] ValuePropHexagonMaskImageView = {
        2130969314, 2130969315, 2130969316, 2130969317, 2130969358, 2130969359
    };

    public static int ValuePropHexagonMaskImageView_hexHeight = 0;

    public static int ValuePropHexagonMaskImageView_hexOffsetX = 1;

    public static int ValuePropHexagonMaskImageView_hexOffsetY = 2;

    public static int ValuePropHexagonMaskImageView_hexWidth = 3;

    public static int ValuePropHexagonMaskImageView_imageVerticalBias = 4;

    public static int ValuePropHexagonMaskImageView_imageVerticalOffset = 5;
}
