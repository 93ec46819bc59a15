/*
 * Holds one fixed dark color scheme and one fixed light color scheme and hands them out through
 * two getters. Both schemes fill the same named layers, and each layer is a LayerScheme of
 * background, border, focus and text. A screen that reads the error layer's text gets
 * errorTextDark or errorTextLight, depending on which scheme reached it. ThemeFactory takes both
 * schemes from here and passes them positionally into ThemeConfiguration, light first and then
 * dark.
 */
package theme

import app.theme2.ColorScheme
import app.theme2.LayerScheme

/**
 * As a Kotlin object, its property initializers run once, on first access, in declaration order.
 * So darkColors is built before lightColors, and both exist even when a caller only ever asks for
 * one. Nothing is rebuilt later. The two getters below are the only public way in, and both return
 * those same instances on every call.
 */
object ThemeColors {

  /**
   * In the dark scheme, every layer takes its four values from tokens whose names end in Dark,
   * with one exception. The accent background is colorSwatch02, not a token named like the others,
   * so changing the dark accent fill means changing that swatch or this argument. The arguments
   * are named, so moving a layer block has no effect. But all four roles take the same kind of
   * value, so a token placed under the wrong layer or role still compiles and only shows up on
   * screen.
   */
  private val darkColors = ColorScheme(
    accent = LayerScheme(
      background = colorSwatch02,
      border = accentBorderDark,
      focus = accentFocusDark,
      text = accentTextDark
    ),
    accentActive = LayerScheme(
      background = accentActiveBackgroundDark,
      border = accentActiveBorderDark,
      focus = accentActiveFocusDark,
      text = accentActiveTextDark
    ),
    darkAccentInverse = LayerScheme(
      background = darkAccentInverseBackgroundDark,
      border = darkAccentInverseBorderDark,
      focus = darkAccentInverseFocusDark,
      text = darkAccentInverseTextDark
    ),
    brand = LayerScheme(
      background = brandBackgroundDark,
      border = brandBorderDark,
      focus = brandFocusDark,
      text = brandTextDark
    ),
    brandedGrey = LayerScheme(
      background = brandedGreyBackgroundDark,
      border = brandedGreyBorderDark,
      focus = brandedGreyFocusDark,
      text = brandedGreyTextDark
    ),
    brandedGreyInverse = LayerScheme(
      background = brandedGreyInverseBackgroundDark,
      border = brandedGreyInverseBorderDark,
      focus = brandedGreyInverseFocusDark,
      text = brandedGreyInverseTextDark
    ),
    darkBrandedGreyInverse = LayerScheme(
      background = darkBrandedGreyInverseBackgroundDark,
      border = darkBrandedGreyInverseBorderDark,
      focus = darkBrandedGreyInverseFocusDark,
      text = darkBrandedGreyInverseTextDark
    ),
    error = LayerScheme(
      background = errorBackgroundDark,
      border = errorBorderDark,
      focus = errorFocusDark,
      text = errorTextDark
    ),
    neutralGreyBlue = LayerScheme(
      background = neutralGreyBlueBackgroundDark,
      border = neutralGreyBlueBorderDark,
      focus = neutralGreyBlueFocusDark,
      text = neutralGreyBlueTextDark
    ),
    neutralGreyBlueActive = LayerScheme(
      background = neutralGreyBlueActiveBackgroundDark,
      border = neutralGreyBlueActiveBorderDark,
      focus = neutralGreyBlueActiveFocusDark,
      text = neutralGreyBlueActiveTextDark
    ),
    neutralGreyBlueInverse = LayerScheme(
      background = neutralGreyBlueInverseBackgroundDark,
      border = neutralGreyBlueInverseBorderDark,
      focus = neutralGreyBlueInverseFocusDark,
      text = neutralGreyBlueInverseTextDark
    ),
    neutralGrey = LayerScheme(
      background = neutralGreyBackgroundDark,
      border = neutralGreyBorderDark,
      focus = neutralGreyFocusDark,
      text = neutralGreyTextDark
    ),
    neutralGreyActive = LayerScheme(
      background = neutralGreyActiveBackgroundDark,
      border = neutralGreyActiveBorderDark,
      focus = neutralGreyActiveFocusDark,
      text = neutralGreyActiveTextDark
    ),
    neutralGreyInverse = LayerScheme(
      background = neutralGreyInverseBackgroundDark,
      border = neutralGreyInverseBorderDark,
      focus = neutralGreyInverseFocusDark,
      text = neutralGreyInverseTextDark
    ),
    semantic = LayerScheme(
      background = semanticBackgroundDark,
      border = semanticBorderDark,
      focus = semanticFocusDark,
      text = semanticTextDark
    ),
    semanticActive = LayerScheme(
      background = semanticActiveBackgroundDark,
      border = semanticActiveBorderDark,
      focus = semanticActiveFocusDark,
      text = semanticActiveTextDark
    ),
    semanticInverse = LayerScheme(
      background = semanticInverseBackgroundDark,
      border = semanticInverseBorderDark,
      focus = semanticInverseFocusDark,
      text = semanticInverseTextDark
    ),
    success = LayerScheme(
      background = successBackgroundDark,
      border = successBorderDark,
      focus = successFocusDark,
      text = successTextDark
    ),
    successActive = LayerScheme(
      background = successActiveBackgroundDark,
      border = successActiveBorderDark,
      focus = successActiveFocusDark,
      text = successActiveTextDark
    ),
    successInverse = LayerScheme(
      background = successInverseBackgroundDark,
      border = successInverseBorderDark,
      focus = successInverseFocusDark,
      text = successInverseTextDark
    ),
    warning = LayerScheme(
      background = warningBackgroundDark,
      border = warningBorderDark,
      focus = warningFocusDark,
      text = warningTextDark
    ),
    warningActive = LayerScheme(
      background = warningActiveBackgroundDark,
      border = warningActiveBorderDark,
      focus = warningActiveFocusDark,
      text = warningActiveTextDark
    ),
    warningInverse = LayerScheme(
      background = warningInverseBackgroundDark,
      border = warningInverseBorderDark,
      focus = warningInverseFocusDark,
      text = warningInverseTextDark
    ),
    colorNeutralCharcoal = LayerScheme(
      background = colorNeutralCharcoalBackgroundDark,
      border = colorNeutralCharcoalBorderDark,
      focus = colorNeutralCharcoalFocusDark,
      text = colorNeutralCharcoalTextDark
    ),
    colorNeutralSlate = LayerScheme(
      background = colorNeutralSlateBackgroundDark,
      border = colorNeutralSlateBorderDark,
      focus = colorNeutralSlateFocusDark,
      text = colorNeutralSlateTextDark
    ),
    colorAccentIndigo = LayerScheme(
      background = colorAccentIndigoBackgroundDark,
      border = colorAccentIndigoBorderDark,
      focus = colorAccentIndigoFocusDark,
      text = colorAccentIndigoTextDark
    ),
    colorAccentOrchid = LayerScheme(
      background = colorAccentOrchidBackgroundDark,
      border = colorAccentOrchidBorderDark,
      focus = colorAccentOrchidFocusDark,
      text = colorAccentOrchidTextDark
    ),
    colorAccentFlamingo = LayerScheme(
      background = colorAccentFlamingoBackgroundDark,
      border = colorAccentFlamingoBorderDark,
      focus = colorAccentFlamingoFocusDark,
      text = colorAccentFlamingoTextDark
    ),
    colorAccentOrange = LayerScheme(
      background = colorAccentOrangeBackgroundDark,
      border = colorAccentOrangeBorderDark,
      focus = colorAccentOrangeFocusDark,
      text = colorAccentOrangeTextDark
    ),
    colorMain1Darkest = LayerScheme(
      background = colorMain1DarkestBackgroundDark,
      border = colorMain1DarkestBorderDark,
      focus = colorMain1DarkestFocusDark,
      text = colorMain1DarkestTextDark
    ),
    colorMain1Dark = LayerScheme(
      background = colorMain1DarkBackgroundDark,
      border = colorMain1DarkBorderDark,
      focus = colorMain1DarkFocusDark,
      text = colorMain1DarkTextDark
    ),
    colorMain1Mid = LayerScheme(
      background = colorMain1MidBackgroundDark,
      border = colorMain1MidBorderDark,
      focus = colorMain1MidFocusDark,
      text = colorMain1MidTextDark
    ),
    colorMain1Light = LayerScheme(
      background = colorMain1LightBackgroundDark,
      border = colorMain1LightBorderDark,
      focus = colorMain1LightFocusDark,
      text = colorMain1LightTextDark
    ),
    colorMain1Lighter = LayerScheme(
      background = colorMain1LighterBackgroundDark,
      border = colorMain1LighterBorderDark,
      focus = colorMain1LighterFocusDark,
      text = colorMain1LighterTextDark
    ),
    colorMain1Lightest = LayerScheme(
      background = colorMain1LightestBackgroundDark,
      border = colorMain1LightestBorderDark,
      focus = colorMain1LightestFocusDark,
      text = colorMain1LightestTextDark
    ),
    colorSecondary1Dark = LayerScheme(
      background = colorSecondary1DarkBackgroundDark,
      border = colorSecondary1DarkBorderDark,
      focus = colorSecondary1DarkFocusDark,
      text = colorSecondary1DarkTextDark
    ),
    colorSecondary1Mid = LayerScheme(
      background = colorSecondary1MidBackgroundDark,
      border = colorSecondary1MidBorderDark,
      focus = colorSecondary1MidFocusDark,
      text = colorSecondary1MidTextDark
    ),
    colorSecondary1Light = LayerScheme(
      background = colorSecondary1LightBackgroundDark,
      border = colorSecondary1LightBorderDark,
      focus = colorSecondary1LightFocusDark,
      text = colorSecondary1LightTextDark
    ),
    colorSecondary1Lightest = LayerScheme(
      background = colorSecondary1LightestBackgroundDark,
      border = colorSecondary1LightestBorderDark,
      focus = colorSecondary1LightestFocusDark,
      text = colorSecondary1LightestTextDark
    ),
    colorSecondary2Dark = LayerScheme(
      background = colorSecondary2DarkBackgroundDark,
      border = colorSecondary2DarkBorderDark,
      focus = colorSecondary2DarkFocusDark,
      text = colorSecondary2DarkTextDark
    ),
    colorSecondary2Mid = LayerScheme(
      background = colorSecondary2MidBackgroundDark,
      border = colorSecondary2MidBorderDark,
      focus = colorSecondary2MidFocusDark,
      text = colorSecondary2MidTextDark
    ),
    colorSecondary2Light = LayerScheme(
      background = colorSecondary2LightBackgroundDark,
      border = colorSecondary2LightBorderDark,
      focus = colorSecondary2LightFocusDark,
      text = colorSecondary2LightTextDark
    ),
  )


  /**
   * The light scheme uses the same layer names as darkColors, with each token switched from its
   * Dark suffix to its Light one. For the success layer that gives successBackgroundLight,
   * successBorderLight, successFocusLight and successTextLight. The accent background again breaks
   * the pattern, using colorSwatch01 where the dark scheme uses colorSwatch02. Both blocks list
   * their layers in the same order, so they can be compared line by line. When a layer is added or
   * renamed, edit both blocks together so the two modes stay alike.
   */
  private val lightColors = ColorScheme(
    accent = LayerScheme(
      background = colorSwatch01,
      border = accentBorderLight,
      focus = accentFocusLight,
      text = accentTextLight
    ),
    accentActive = LayerScheme(
      background = accentActiveBackgroundLight,
      border = accentActiveBorderLight,
      focus = accentActiveFocusLight,
      text = accentActiveTextLight
    ),
    darkAccentInverse = LayerScheme(
      background = darkAccentInverseBackgroundLight,
      border = darkAccentInverseBorderLight,
      focus = darkAccentInverseFocusLight,
      text = darkAccentInverseTextLight
    ),
    brand = LayerScheme(
      background = brandBackgroundLight,
      border = brandBorderLight,
      focus = brandFocusLight,
      text = brandTextLight
    ),
    brandedGrey = LayerScheme(
      background = brandedGreyBackgroundLight,
      border = brandedGreyBorderLight,
      focus = brandedGreyFocusLight,
      text = brandedGreyTextLight
    ),
    brandedGreyInverse = LayerScheme(
      background = brandedGreyInverseBackgroundLight,
      border = brandedGreyInverseBorderLight,
      focus = brandedGreyInverseFocusLight,
      text = brandedGreyInverseTextLight
    ),
    darkBrandedGreyInverse = LayerScheme(
      background = darkBrandedGreyInverseBackgroundLight,
      border = darkBrandedGreyInverseBorderLight,
      focus = darkBrandedGreyInverseFocusLight,
      text = darkBrandedGreyInverseTextLight
    ),
    error = LayerScheme(
      background = errorBackgroundLight,
      border = errorBorderLight,
      focus = errorFocusLight,
      text = errorTextLight
    ),
    neutralGreyBlue = LayerScheme(
      background = neutralGreyBlueBackgroundLight,
      border = neutralGreyBlueBorderLight,
      focus = neutralGreyBlueFocusLight,
      text = neutralGreyBlueTextLight
    ),
    neutralGreyBlueActive = LayerScheme(
      background = neutralGreyBlueActiveBackgroundLight,
      border = neutralGreyBlueActiveBorderLight,
      focus = neutralGreyBlueActiveFocusLight,
      text = neutralGreyBlueActiveTextLight
    ),
    neutralGreyBlueInverse = LayerScheme(
      background = neutralGreyBlueInverseBackgroundLight,
      border = neutralGreyBlueInverseBorderLight,
      focus = neutralGreyBlueInverseFocusLight,
      text = neutralGreyBlueInverseTextLight
    ),
    neutralGrey = LayerScheme(
      background = neutralGreyBackgroundLight,
      border = neutralGreyBorderLight,
      focus = neutralGreyFocusLight,
      text = neutralGreyTextLight
    ),
    neutralGreyActive = LayerScheme(
      background = neutralGreyActiveBackgroundLight,
      border = neutralGreyActiveBorderLight,
      focus = neutralGreyActiveFocusLight,
      text = neutralGreyActiveTextLight
    ),
    neutralGreyInverse = LayerScheme(
      background = neutralGreyInverseBackgroundLight,
      border = neutralGreyInverseBorderLight,
      focus = neutralGreyInverseFocusLight,
      text = neutralGreyInverseTextLight
    ),
    semantic = LayerScheme(
      background = semanticBackgroundLight,
      border = semanticBorderLight,
      focus = semanticFocusLight,
      text = semanticTextLight
    ),
    semanticActive = LayerScheme(
      background = semanticActiveBackgroundLight,
      border = semanticActiveBorderLight,
      focus = semanticActiveFocusLight,
      text = semanticActiveTextLight
    ),
    semanticInverse = LayerScheme(
      background = semanticInverseBackgroundLight,
      border = semanticInverseBorderLight,
      focus = semanticInverseFocusLight,
      text = semanticInverseTextLight
    ),
    success = LayerScheme(
      background = successBackgroundLight,
      border = successBorderLight,
      focus = successFocusLight,
      text = successTextLight
    ),
    successActive = LayerScheme(
      background = successActiveBackgroundLight,
      border = successActiveBorderLight,
      focus = successActiveFocusLight,
      text = successActiveTextLight
    ),
    successInverse = LayerScheme(
      background = successInverseBackgroundLight,
      border = successInverseBorderLight,
      focus = successInverseFocusLight,
      text = successInverseTextLight
    ),
    warning = LayerScheme(
      background = warningBackgroundLight,
      border = warningBorderLight,
      focus = warningFocusLight,
      text = warningTextLight
    ),
    warningActive = LayerScheme(
      background = warningActiveBackgroundLight,
      border = warningActiveBorderLight,
      focus = warningActiveFocusLight,
      text = warningActiveTextLight
    ),
    warningInverse = LayerScheme(
      background = warningInverseBackgroundLight,
      border = warningInverseBorderLight,
      focus = warningInverseFocusLight,
      text = warningInverseTextLight
    ),
    colorNeutralCharcoal = LayerScheme(
      background = colorNeutralCharcoalBackgroundLight,
      border = colorNeutralCharcoalBorderLight,
      focus = colorNeutralCharcoalFocusLight,
      text = colorNeutralCharcoalTextLight
    ),
    colorNeutralSlate = LayerScheme(
      background = colorNeutralSlateBackgroundLight,
      border = colorNeutralSlateBorderLight,
      focus = colorNeutralSlateFocusLight,
      text = colorNeutralSlateTextLight
    ),
    colorAccentIndigo = LayerScheme(
      background = colorAccentIndigoBackgroundLight,
      border = colorAccentIndigoBorderLight,
      focus = colorAccentIndigoFocusLight,
      text = colorAccentIndigoTextLight
    ),
    colorAccentOrchid = LayerScheme(
      background = colorAccentOrchidBackgroundLight,
      border = colorAccentOrchidBorderLight,
      focus = colorAccentOrchidFocusLight,
      text = colorAccentOrchidTextLight
    ),
    colorAccentFlamingo = LayerScheme(
      background = colorAccentFlamingoBackgroundLight,
      border = colorAccentFlamingoBorderLight,
      focus = colorAccentFlamingoFocusLight,
      text = colorAccentFlamingoTextLight
    ),
    colorAccentOrange = LayerScheme(
      background = colorAccentOrangeBackgroundLight,
      border = colorAccentOrangeBorderLight,
      focus = colorAccentOrangeFocusLight,
      text = colorAccentOrangeTextLight
    ),
    colorMain1Darkest = LayerScheme(
      background = colorMain1DarkestBackgroundLight,
      border = colorMain1DarkestBorderLight,
      focus = colorMain1DarkestFocusLight,
      text = colorMain1DarkestTextLight
    ),
    colorMain1Dark = LayerScheme(
      background = colorMain1DarkBackgroundLight,
      border = colorMain1DarkBorderLight,
      focus = colorMain1DarkFocusLight,
      text = colorMain1DarkTextLight
    ),
    colorMain1Mid = LayerScheme(
      background = colorMain1MidBackgroundLight,
      border = colorMain1MidBorderLight,
      focus = colorMain1MidFocusLight,
      text = colorMain1MidTextLight
    ),
    colorMain1Light = LayerScheme(
      background = colorMain1LightBackgroundLight,
      border = colorMain1LightBorderLight,
      focus = colorMain1LightFocusLight,
      text = colorMain1LightTextLight
    ),
    colorMain1Lighter = LayerScheme(
      background = colorMain1LighterBackgroundLight,
      border = colorMain1LighterBorderLight,
      focus = colorMain1LighterFocusLight,
      text = colorMain1LighterTextLight
    ),
    colorMain1Lightest = LayerScheme(
      background = colorMain1LightestBackgroundLight,
      border = colorMain1LightestBorderLight,
      focus = colorMain1LightestFocusLight,
      text = colorMain1LightestTextLight
    ),
    colorSecondary1Dark = LayerScheme(
      background = colorSecondary1DarkBackgroundLight,
      border = colorSecondary1DarkBorderLight,
      focus = colorSecondary1DarkFocusLight,
      text = colorSecondary1DarkTextLight
    ),
    colorSecondary1Mid = LayerScheme(
      background = colorSecondary1MidBackgroundLight,
      border = colorSecondary1MidBorderLight,
      focus = colorSecondary1MidFocusLight,
      text = colorSecondary1MidTextLight
    ),
    colorSecondary1Light = LayerScheme(
      background = colorSecondary1LightBackgroundLight,
      border = colorSecondary1LightBorderLight,
      focus = colorSecondary1LightFocusLight,
      text = colorSecondary1LightTextLight
    ),
    colorSecondary1Lightest = LayerScheme(
      background = colorSecondary1LightestBackgroundLight,
      border = colorSecondary1LightestBorderLight,
      focus = colorSecondary1LightestFocusLight,
      text = colorSecondary1LightestTextLight
    ),
    colorSecondary2Dark = LayerScheme(
      background = colorSecondary2DarkBackgroundLight,
      border = colorSecondary2DarkBorderLight,
      focus = colorSecondary2DarkFocusLight,
      text = colorSecondary2DarkTextLight
    ),
    colorSecondary2Mid = LayerScheme(
      background = colorSecondary2MidBackgroundLight,
      border = colorSecondary2MidBorderLight,
      focus = colorSecondary2MidFocusLight,
      text = colorSecondary2MidTextLight
    ),
    colorSecondary2Light = LayerScheme(
      background = colorSecondary2LightBackgroundLight,
      border = colorSecondary2LightBorderLight,
      focus = colorSecondary2LightFocusLight,
      text = colorSecondary2LightTextLight
    ),
  )

  /**
   * Returns the light scheme held by this object, not a new copy. Every caller, including each
   * ThemeConfiguration that ThemeFactory builds, gets this same instance. ThemeFactory passes the
   * result as its first constructor argument, which binds to lightColorScheme.
   */
  fun getLightColorScheme(): ColorScheme {
    // Reading the property does nothing beyond the one-time object initialization, which has
    // already run by the time this line executes.
    return lightColors
  }

  /**
   * Returns the same dark scheme instance on every call. ThemeFactory passes it as the second
   * positional argument, which binds to darkColorScheme. Both getters return ColorScheme, so
   * swapping the two calls there would compile and swap the modes without any error.
   */
  fun getDarkColorScheme(): ColorScheme {
    // The instance returned here was built during object initialization, before lightColors.
    return darkColors
  }

}
