/*
 * Builds four Compose FontFamily sets, each mapping font weights and styles to a font source.
 * Three of them use bundled resources from designsystem.R, and one names fonts installed on the
 * device. When text asks for a weight and style, Compose picks the matching entry. Where a family
 * has no entry for that combination, the platform's font matching picks another entry.
 */
package theme

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import designsystem.R

/**
 * This class is needed to organize all font family into one place.
 */
object ThemeFontFamilies {

    /**
     * This family has no Normal or Medium entry. Its italic entries reuse the upright files, and
     * its extra_bold file serves both Black and ExtraBold.
     */
    val openSansCondensedFamily = FontFamily(
        Font(R.font.open_sans_condensed_light, FontWeight.Light),
        Font(R.font.open_sans_condensed_bold, FontWeight.Bold),
        Font(R.font.open_sans_condensed_bold, FontWeight.Bold, FontStyle.Italic),
        Font(R.font.open_sans_condensed_extra_bold, FontWeight.Black),
        Font(R.font.open_sans_condensed_extra_bold, FontWeight.Black, FontStyle.Italic),
        Font(R.font.open_sans_condensed_extra_bold, FontWeight.ExtraBold)
    )

    /**
     * This family covers Light, Normal, Bold, Black and ExtraBold, but has no Medium entry. Its
     * italic entries reuse the upright files, and Black and ExtraBold share the extra_bold file.
     */
    val openSansFamily = FontFamily(
        Font(R.font.open_sans_light, FontWeight.Light),
        Font(R.font.open_sans, FontWeight.Normal),
        Font(R.font.open_sans, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.open_sans_bold, FontWeight.Bold),
        Font(R.font.open_sans_bold, FontWeight.Bold, FontStyle.Italic),
        Font(R.font.open_sans_extra_bold, FontWeight.Black),
        Font(R.font.open_sans_extra_bold, FontWeight.Black, FontStyle.Italic),
        Font(R.font.open_sans_extra_bold, FontWeight.ExtraBold)
    )

    /**
     * The fonts here are looked up by name on the device, so the result can differ between
     * devices. Bold maps to sans-serif-medium, and ExtraBold maps to the condensed medium face.
     */
    val sansSerifFamily = FontFamily(
        Font(DeviceFontFamilyName("sans-serif-light"), FontWeight.Light),
        Font(DeviceFontFamilyName("sans-serif"), FontWeight.Normal),
        Font(DeviceFontFamilyName("sans-serif"), FontWeight.Normal, FontStyle.Italic),
        Font(DeviceFontFamilyName("sans-serif-medium"), FontWeight.Bold),
        Font(DeviceFontFamilyName("sans-serif-medium"), FontWeight.Bold, FontStyle.Italic),
        Font(DeviceFontFamilyName("sans-serif-black"), FontWeight.Black),
        Font(DeviceFontFamilyName("sans-serif-black"), FontWeight.Black, FontStyle.Italic),
        Font(DeviceFontFamilyName("sans-serif-condensed-medium"), FontWeight.ExtraBold)
    )

    /**
     * This is the only family with a Medium entry and separate italic files. ExtraBold and Black
     * both reuse the bold files.
     */
    val ubuntuFamily = FontFamily(
        Font(R.font.ubuntu_light, FontWeight.Light),
        Font(R.font.ubuntu_light_italic, FontWeight.Light, FontStyle.Italic),
        Font(R.font.ubuntu_regular, FontWeight.Normal),
        Font(R.font.ubuntu_italic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.ubuntu_medium, FontWeight.Medium),
        Font(R.font.ubuntu_medium_italic, FontWeight.Medium, FontStyle.Italic),
        Font(R.font.ubuntu_bold, FontWeight.Bold),
        Font(R.font.ubuntu_bold_italic, FontWeight.Bold, FontStyle.Italic),
        Font(R.font.ubuntu_bold, FontWeight.ExtraBold),
        Font(R.font.ubuntu_bold_italic, FontWeight.ExtraBold, FontStyle.Italic),
        Font(R.font.ubuntu_bold, FontWeight.Black),
        Font(R.font.ubuntu_bold_italic, FontWeight.Black, FontStyle.Italic)
    )
}
