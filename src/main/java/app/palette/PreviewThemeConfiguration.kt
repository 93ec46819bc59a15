/*
 * Turns ArgbPalette's numbered getters into the two ColorScheme values a ThemeConfiguration needs.
 * Each layer reads four getters of one scheme number through layer(), which decides which palette
 * value feeds which role. lightColorScheme and darkColorScheme differ only in the scheme numbers
 * they pass, and create joins them with typography. Nothing is cached: every create call reads the
 * palette again and builds new objects. A layer added to ColorScheme needs an entry in both
 * builders, with an odd light number and the even dark number after it, like every other pair.
 */
package app.palette

import androidx.compose.ui.graphics.Color
import app.theme2.ColorScheme
import app.theme2.LayerScheme
import theme.ThemeConfiguration

/**
 * The theme configuration built from the static palette: ArgbPalette's schemes come in pairs, the
 * odd one for light mode and the even one for dark mode, one pair per layer in the layers'
 * alphabetical order (secondary and segmented, which have no pair of their own, reuse the
 * overlapping and screen pairs; the dark surface takes the content layer's scheme). Text styles come
 * from [typography].
 */
object PreviewThemeConfiguration {

    /**
     * Arguments go in the order light scheme, dark scheme, text styles. Both schemes are built on
     * every call: 42 layers per mode at four getters each comes to 336 palette reads per create.
     */
    fun create(): ThemeConfiguration = ThemeConfiguration(lightColorScheme(), darkColorScheme(), typography)

    /**
     * The only place where palette names map onto LayerScheme roles: background becomes fill, text
     * becomes foreground, accent becomes highlightedForeground, and secondary text becomes
     * mutedForeground. The parameters are positional, so swapping two getters at a call site swaps
     * their roles without a compile error. Compose's Color(Long) reads each value as a 32-bit ARGB
     * colour with alpha in the high byte.
     */
    private fun layer(background: Long, text: Long, accent: Long, secondaryText: Long) =
        LayerScheme(
            fill = Color(background),
            foreground = Color(text),
            highlightedForeground = Color(accent),
            mutedForeground = Color(secondaryText),
        )

    /**
     * Light mode takes the odd scheme of each pair. The layer at alphabetical place k, counted
     * from 1, reads scheme 2k − 1. For example, overlapping is 25th and reads scheme 49, and
     * screen is 28th and reads 55. The two entries after whatsApp are outside that count:
     * secondary repeats overlapping's 49 and segmented repeats screen's 55, so each of those pairs
     * shows identical colours.
     */
    private fun lightColorScheme() = ColorScheme(
        alertLayer = layer(ArgbPalette.getScheme1Background(), ArgbPalette.getScheme1Text(), ArgbPalette.getScheme1Accent(), ArgbPalette.getScheme1SecondaryText()),
        appleLayer = layer(ArgbPalette.getScheme3Background(), ArgbPalette.getScheme3Text(), ArgbPalette.getScheme3Accent(), ArgbPalette.getScheme3SecondaryText()),
        attentionLayer = layer(ArgbPalette.getScheme5Background(), ArgbPalette.getScheme5Text(), ArgbPalette.getScheme5Accent(), ArgbPalette.getScheme5SecondaryText()),
        backgroundLayer = layer(ArgbPalette.getScheme7Background(), ArgbPalette.getScheme7Text(), ArgbPalette.getScheme7Accent(), ArgbPalette.getScheme7SecondaryText()),
        brandLayer = layer(ArgbPalette.getScheme9Background(), ArgbPalette.getScheme9Text(), ArgbPalette.getScheme9Accent(), ArgbPalette.getScheme9SecondaryText()),
        breakingLayer = layer(ArgbPalette.getScheme11Background(), ArgbPalette.getScheme11Text(), ArgbPalette.getScheme11Accent(), ArgbPalette.getScheme11SecondaryText()),
        canvasLayer = layer(ArgbPalette.getScheme13Background(), ArgbPalette.getScheme13Text(), ArgbPalette.getScheme13Accent(), ArgbPalette.getScheme13SecondaryText()),
        contentLayer = layer(ArgbPalette.getScheme15Background(), ArgbPalette.getScheme15Text(), ArgbPalette.getScheme15Accent(), ArgbPalette.getScheme15SecondaryText()),
        contrastLayer = layer(ArgbPalette.getScheme17Background(), ArgbPalette.getScheme17Text(), ArgbPalette.getScheme17Accent(), ArgbPalette.getScheme17SecondaryText()),
        decorativeFiveLayer = layer(ArgbPalette.getScheme19Background(), ArgbPalette.getScheme19Text(), ArgbPalette.getScheme19Accent(), ArgbPalette.getScheme19SecondaryText()),
        decorativeFourLayer = layer(ArgbPalette.getScheme21Background(), ArgbPalette.getScheme21Text(), ArgbPalette.getScheme21Accent(), ArgbPalette.getScheme21SecondaryText()),
        decorativeOneLayer = layer(ArgbPalette.getScheme23Background(), ArgbPalette.getScheme23Text(), ArgbPalette.getScheme23Accent(), ArgbPalette.getScheme23SecondaryText()),
        decorativeThreeLayer = layer(ArgbPalette.getScheme25Background(), ArgbPalette.getScheme25Text(), ArgbPalette.getScheme25Accent(), ArgbPalette.getScheme25SecondaryText()),
        decorativeTwoLayer = layer(ArgbPalette.getScheme27Background(), ArgbPalette.getScheme27Text(), ArgbPalette.getScheme27Accent(), ArgbPalette.getScheme27SecondaryText()),
        exclusiveLayer = layer(ArgbPalette.getScheme29Background(), ArgbPalette.getScheme29Text(), ArgbPalette.getScheme29Accent(), ArgbPalette.getScheme29SecondaryText()),
        facebookLayer = layer(ArgbPalette.getScheme31Background(), ArgbPalette.getScheme31Text(), ArgbPalette.getScheme31Accent(), ArgbPalette.getScheme31SecondaryText()),
        googleLayer = layer(ArgbPalette.getScheme33Background(), ArgbPalette.getScheme33Text(), ArgbPalette.getScheme33Accent(), ArgbPalette.getScheme33SecondaryText()),
        gradientLayer = layer(ArgbPalette.getScheme35Background(), ArgbPalette.getScheme35Text(), ArgbPalette.getScheme35Accent(), ArgbPalette.getScheme35SecondaryText()),
        highlightLayer = layer(ArgbPalette.getScheme37Background(), ArgbPalette.getScheme37Text(), ArgbPalette.getScheme37Accent(), ArgbPalette.getScheme37SecondaryText()),
        hintLayer = layer(ArgbPalette.getScheme39Background(), ArgbPalette.getScheme39Text(), ArgbPalette.getScheme39Accent(), ArgbPalette.getScheme39SecondaryText()),
        iconLayer = layer(ArgbPalette.getScheme41Background(), ArgbPalette.getScheme41Text(), ArgbPalette.getScheme41Accent(), ArgbPalette.getScheme41SecondaryText()),
        microsoftLayer = layer(ArgbPalette.getScheme43Background(), ArgbPalette.getScheme43Text(), ArgbPalette.getScheme43Accent(), ArgbPalette.getScheme43SecondaryText()),
        navigationLayer = layer(ArgbPalette.getScheme45Background(), ArgbPalette.getScheme45Text(), ArgbPalette.getScheme45Accent(), ArgbPalette.getScheme45SecondaryText()),
        opinionLayer = layer(ArgbPalette.getScheme47Background(), ArgbPalette.getScheme47Text(), ArgbPalette.getScheme47Accent(), ArgbPalette.getScheme47SecondaryText()),
        overlappingLayer = layer(ArgbPalette.getScheme49Background(), ArgbPalette.getScheme49Text(), ArgbPalette.getScheme49Accent(), ArgbPalette.getScheme49SecondaryText()),
        premiumLayer = layer(ArgbPalette.getScheme51Background(), ArgbPalette.getScheme51Text(), ArgbPalette.getScheme51Accent(), ArgbPalette.getScheme51SecondaryText()),
        primaryLayer = layer(ArgbPalette.getScheme53Background(), ArgbPalette.getScheme53Text(), ArgbPalette.getScheme53Accent(), ArgbPalette.getScheme53SecondaryText()),
        screenLayer = layer(ArgbPalette.getScheme55Background(), ArgbPalette.getScheme55Text(), ArgbPalette.getScheme55Accent(), ArgbPalette.getScheme55SecondaryText()),
        snackbarLayer = layer(ArgbPalette.getScheme57Background(), ArgbPalette.getScheme57Text(), ArgbPalette.getScheme57Accent(), ArgbPalette.getScheme57SecondaryText()),
        spotlightLayer = layer(ArgbPalette.getScheme59Background(), ArgbPalette.getScheme59Text(), ArgbPalette.getScheme59Accent(), ArgbPalette.getScheme59SecondaryText()),
        successLayer = layer(ArgbPalette.getScheme61Background(), ArgbPalette.getScheme61Text(), ArgbPalette.getScheme61Accent(), ArgbPalette.getScheme61SecondaryText()),
        surfaceLayer = layer(ArgbPalette.getScheme63Background(), ArgbPalette.getScheme63Text(), ArgbPalette.getScheme63Accent(), ArgbPalette.getScheme63SecondaryText()),
        tertiaryLayer = layer(ArgbPalette.getScheme65Background(), ArgbPalette.getScheme65Text(), ArgbPalette.getScheme65Accent(), ArgbPalette.getScheme65SecondaryText()),
        topicalFiveLayer = layer(ArgbPalette.getScheme67Background(), ArgbPalette.getScheme67Text(), ArgbPalette.getScheme67Accent(), ArgbPalette.getScheme67SecondaryText()),
        topicalFourLayer = layer(ArgbPalette.getScheme69Background(), ArgbPalette.getScheme69Text(), ArgbPalette.getScheme69Accent(), ArgbPalette.getScheme69SecondaryText()),
        topicalOneLayer = layer(ArgbPalette.getScheme71Background(), ArgbPalette.getScheme71Text(), ArgbPalette.getScheme71Accent(), ArgbPalette.getScheme71SecondaryText()),
        topicalThreeLayer = layer(ArgbPalette.getScheme73Background(), ArgbPalette.getScheme73Text(), ArgbPalette.getScheme73Accent(), ArgbPalette.getScheme73SecondaryText()),
        topicalTwoLayer = layer(ArgbPalette.getScheme75Background(), ArgbPalette.getScheme75Text(), ArgbPalette.getScheme75Accent(), ArgbPalette.getScheme75SecondaryText()),
        warningLayer = layer(ArgbPalette.getScheme77Background(), ArgbPalette.getScheme77Text(), ArgbPalette.getScheme77Accent(), ArgbPalette.getScheme77SecondaryText()),
        whatsAppLayer = layer(ArgbPalette.getScheme79Background(), ArgbPalette.getScheme79Text(), ArgbPalette.getScheme79Accent(), ArgbPalette.getScheme79SecondaryText()),
        secondaryLayer = layer(ArgbPalette.getScheme49Background(), ArgbPalette.getScheme49Text(), ArgbPalette.getScheme49Accent(), ArgbPalette.getScheme49SecondaryText()),
        segmentedLayer = layer(ArgbPalette.getScheme55Background(), ArgbPalette.getScheme55Text(), ArgbPalette.getScheme55Accent(), ArgbPalette.getScheme55SecondaryText()),
    )

    /**
     * Dark mode takes the even scheme, 2k for the layer at place k. Overlapping reads 50 and
     * screen reads 56, and secondary and segmented repeat those two, as in light mode. The one
     * departure is surface, which reads content's scheme 16 instead of 64. In dark mode surface
     * and content therefore share all four colours, while in light mode they stay apart at 63 and
     * 15.
     */
    private fun darkColorScheme() = ColorScheme(
        alertLayer = layer(ArgbPalette.getScheme2Background(), ArgbPalette.getScheme2Text(), ArgbPalette.getScheme2Accent(), ArgbPalette.getScheme2SecondaryText()),
        appleLayer = layer(ArgbPalette.getScheme4Background(), ArgbPalette.getScheme4Text(), ArgbPalette.getScheme4Accent(), ArgbPalette.getScheme4SecondaryText()),
        attentionLayer = layer(ArgbPalette.getScheme6Background(), ArgbPalette.getScheme6Text(), ArgbPalette.getScheme6Accent(), ArgbPalette.getScheme6SecondaryText()),
        backgroundLayer = layer(ArgbPalette.getScheme8Background(), ArgbPalette.getScheme8Text(), ArgbPalette.getScheme8Accent(), ArgbPalette.getScheme8SecondaryText()),
        brandLayer = layer(ArgbPalette.getScheme10Background(), ArgbPalette.getScheme10Text(), ArgbPalette.getScheme10Accent(), ArgbPalette.getScheme10SecondaryText()),
        breakingLayer = layer(ArgbPalette.getScheme12Background(), ArgbPalette.getScheme12Text(), ArgbPalette.getScheme12Accent(), ArgbPalette.getScheme12SecondaryText()),
        canvasLayer = layer(ArgbPalette.getScheme14Background(), ArgbPalette.getScheme14Text(), ArgbPalette.getScheme14Accent(), ArgbPalette.getScheme14SecondaryText()),
        contentLayer = layer(ArgbPalette.getScheme16Background(), ArgbPalette.getScheme16Text(), ArgbPalette.getScheme16Accent(), ArgbPalette.getScheme16SecondaryText()),
        contrastLayer = layer(ArgbPalette.getScheme18Background(), ArgbPalette.getScheme18Text(), ArgbPalette.getScheme18Accent(), ArgbPalette.getScheme18SecondaryText()),
        decorativeFiveLayer = layer(ArgbPalette.getScheme20Background(), ArgbPalette.getScheme20Text(), ArgbPalette.getScheme20Accent(), ArgbPalette.getScheme20SecondaryText()),
        decorativeFourLayer = layer(ArgbPalette.getScheme22Background(), ArgbPalette.getScheme22Text(), ArgbPalette.getScheme22Accent(), ArgbPalette.getScheme22SecondaryText()),
        decorativeOneLayer = layer(ArgbPalette.getScheme24Background(), ArgbPalette.getScheme24Text(), ArgbPalette.getScheme24Accent(), ArgbPalette.getScheme24SecondaryText()),
        decorativeThreeLayer = layer(ArgbPalette.getScheme26Background(), ArgbPalette.getScheme26Text(), ArgbPalette.getScheme26Accent(), ArgbPalette.getScheme26SecondaryText()),
        decorativeTwoLayer = layer(ArgbPalette.getScheme28Background(), ArgbPalette.getScheme28Text(), ArgbPalette.getScheme28Accent(), ArgbPalette.getScheme28SecondaryText()),
        exclusiveLayer = layer(ArgbPalette.getScheme30Background(), ArgbPalette.getScheme30Text(), ArgbPalette.getScheme30Accent(), ArgbPalette.getScheme30SecondaryText()),
        facebookLayer = layer(ArgbPalette.getScheme32Background(), ArgbPalette.getScheme32Text(), ArgbPalette.getScheme32Accent(), ArgbPalette.getScheme32SecondaryText()),
        googleLayer = layer(ArgbPalette.getScheme34Background(), ArgbPalette.getScheme34Text(), ArgbPalette.getScheme34Accent(), ArgbPalette.getScheme34SecondaryText()),
        gradientLayer = layer(ArgbPalette.getScheme36Background(), ArgbPalette.getScheme36Text(), ArgbPalette.getScheme36Accent(), ArgbPalette.getScheme36SecondaryText()),
        highlightLayer = layer(ArgbPalette.getScheme38Background(), ArgbPalette.getScheme38Text(), ArgbPalette.getScheme38Accent(), ArgbPalette.getScheme38SecondaryText()),
        hintLayer = layer(ArgbPalette.getScheme40Background(), ArgbPalette.getScheme40Text(), ArgbPalette.getScheme40Accent(), ArgbPalette.getScheme40SecondaryText()),
        iconLayer = layer(ArgbPalette.getScheme42Background(), ArgbPalette.getScheme42Text(), ArgbPalette.getScheme42Accent(), ArgbPalette.getScheme42SecondaryText()),
        microsoftLayer = layer(ArgbPalette.getScheme44Background(), ArgbPalette.getScheme44Text(), ArgbPalette.getScheme44Accent(), ArgbPalette.getScheme44SecondaryText()),
        navigationLayer = layer(ArgbPalette.getScheme46Background(), ArgbPalette.getScheme46Text(), ArgbPalette.getScheme46Accent(), ArgbPalette.getScheme46SecondaryText()),
        opinionLayer = layer(ArgbPalette.getScheme48Background(), ArgbPalette.getScheme48Text(), ArgbPalette.getScheme48Accent(), ArgbPalette.getScheme48SecondaryText()),
        overlappingLayer = layer(ArgbPalette.getScheme50Background(), ArgbPalette.getScheme50Text(), ArgbPalette.getScheme50Accent(), ArgbPalette.getScheme50SecondaryText()),
        premiumLayer = layer(ArgbPalette.getScheme52Background(), ArgbPalette.getScheme52Text(), ArgbPalette.getScheme52Accent(), ArgbPalette.getScheme52SecondaryText()),
        primaryLayer = layer(ArgbPalette.getScheme54Background(), ArgbPalette.getScheme54Text(), ArgbPalette.getScheme54Accent(), ArgbPalette.getScheme54SecondaryText()),
        screenLayer = layer(ArgbPalette.getScheme56Background(), ArgbPalette.getScheme56Text(), ArgbPalette.getScheme56Accent(), ArgbPalette.getScheme56SecondaryText()),
        snackbarLayer = layer(ArgbPalette.getScheme58Background(), ArgbPalette.getScheme58Text(), ArgbPalette.getScheme58Accent(), ArgbPalette.getScheme58SecondaryText()),
        spotlightLayer = layer(ArgbPalette.getScheme60Background(), ArgbPalette.getScheme60Text(), ArgbPalette.getScheme60Accent(), ArgbPalette.getScheme60SecondaryText()),
        successLayer = layer(ArgbPalette.getScheme62Background(), ArgbPalette.getScheme62Text(), ArgbPalette.getScheme62Accent(), ArgbPalette.getScheme62SecondaryText()),
        // Scheme 64 keeps the light surface (0xFFEEEEF4, black text): cards would stay light grey under the content
        // layer's white text, so in dark mode the surface takes the content layer's scheme.
        surfaceLayer = layer(ArgbPalette.getScheme16Background(), ArgbPalette.getScheme16Text(), ArgbPalette.getScheme16Accent(), ArgbPalette.getScheme16SecondaryText()),
        tertiaryLayer = layer(ArgbPalette.getScheme66Background(), ArgbPalette.getScheme66Text(), ArgbPalette.getScheme66Accent(), ArgbPalette.getScheme66SecondaryText()),
        topicalFiveLayer = layer(ArgbPalette.getScheme68Background(), ArgbPalette.getScheme68Text(), ArgbPalette.getScheme68Accent(), ArgbPalette.getScheme68SecondaryText()),
        topicalFourLayer = layer(ArgbPalette.getScheme70Background(), ArgbPalette.getScheme70Text(), ArgbPalette.getScheme70Accent(), ArgbPalette.getScheme70SecondaryText()),
        topicalOneLayer = layer(ArgbPalette.getScheme72Background(), ArgbPalette.getScheme72Text(), ArgbPalette.getScheme72Accent(), ArgbPalette.getScheme72SecondaryText()),
        topicalThreeLayer = layer(ArgbPalette.getScheme74Background(), ArgbPalette.getScheme74Text(), ArgbPalette.getScheme74Accent(), ArgbPalette.getScheme74SecondaryText()),
        topicalTwoLayer = layer(ArgbPalette.getScheme76Background(), ArgbPalette.getScheme76Text(), ArgbPalette.getScheme76Accent(), ArgbPalette.getScheme76SecondaryText()),
        warningLayer = layer(ArgbPalette.getScheme78Background(), ArgbPalette.getScheme78Text(), ArgbPalette.getScheme78Accent(), ArgbPalette.getScheme78SecondaryText()),
        whatsAppLayer = layer(ArgbPalette.getScheme80Background(), ArgbPalette.getScheme80Text(), ArgbPalette.getScheme80Accent(), ArgbPalette.getScheme80SecondaryText()),
        secondaryLayer = layer(ArgbPalette.getScheme50Background(), ArgbPalette.getScheme50Text(), ArgbPalette.getScheme50Accent(), ArgbPalette.getScheme50SecondaryText()),
        segmentedLayer = layer(ArgbPalette.getScheme56Background(), ArgbPalette.getScheme56Text(), ArgbPalette.getScheme56Accent(), ArgbPalette.getScheme56SecondaryText()),
    )
}
