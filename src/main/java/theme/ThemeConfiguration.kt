package theme

import app.theme2.ColorScheme
import app.theme2.Typography

/**
 * Container class for theme configurations.
 * All the color schemes, typography, etc. should be provided in here.
 */
data class ThemeConfiguration(val lightColorScheme: ColorScheme,
                              val darkColorScheme: ColorScheme,
                              val typography: Typography) {

    /**
     * The printed text starts with JaltevioThemeConfiguration and not with the class name.
     * Anything that matches on this output depends on that prefix.
     */
    override fun toString(): String =
        "JaltevioThemeConfiguration(lightColorScheme=" + lightColorScheme + ", darkColorScheme=" + darkColorScheme +
            ", typography=" + typography + ")"
}
