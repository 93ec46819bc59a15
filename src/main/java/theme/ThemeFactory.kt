package theme

import app.features.DeviceLayout

/**
 * Builds the theme configuration from the light and dark color schemes and the text styles that fit the device.
 */
object ThemeFactory {

    /**
     * Tablets get the expanded text styles and every other device gets the compact ones. The light
     * and dark colors are the same for both kinds of device.
     */
    fun createConfiguration(deviceConfig: DeviceLayout): ThemeConfiguration =
        ThemeConfiguration(
            ThemeColors.getLightColorScheme(),
            ThemeColors.getDarkColorScheme(),
            if (deviceConfig.isTablet()) {
                TypographyTokens.getExpandedTextStyles()
            } else {
                TypographyTokens.getCompactTextStyles()
            }
        )

}
