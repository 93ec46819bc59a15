/*
 * Holds one LayerScheme per theme layer, each defaulting to an empty LayerScheme whose colours are
 * all Color.Unspecified. The body maps the names screens use onto those layers through getters,
 * and many names share one layer, so restyling a layer changes every name that reads it. Most
 * getters return the stored layer itself. background, components, outline and defaultSnackbar
 * build a new object on every read. Because this is a data class, equality, hashCode and copy
 * cover only the constructor layers, never the aliases.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Restyle a layer with copy, for example copy(navigationLayer = x), which changes appBar, header,
 * miniPlayer and topBar together. The apple, breaking, decorative, exclusive, facebook, google,
 * gradient, microsoft, premium, segmented, success, topicalFour, topicalFive and whatsApp layers
 * are read only through their own properties.
 */
data class ColorScheme(
    val alertLayer: LayerScheme = LayerScheme(),
    val appleLayer: LayerScheme = LayerScheme(),
    val attentionLayer: LayerScheme = LayerScheme(),
    val backgroundLayer: LayerScheme = LayerScheme(),
    val brandLayer: LayerScheme = LayerScheme(),
    val breakingLayer: LayerScheme = LayerScheme(),
    val canvasLayer: LayerScheme = LayerScheme(),
    val contentLayer: LayerScheme = LayerScheme(),
    val contrastLayer: LayerScheme = LayerScheme(),
    val decorativeFiveLayer: LayerScheme = LayerScheme(),
    val decorativeFourLayer: LayerScheme = LayerScheme(),
    val decorativeOneLayer: LayerScheme = LayerScheme(),
    val decorativeThreeLayer: LayerScheme = LayerScheme(),
    val decorativeTwoLayer: LayerScheme = LayerScheme(),
    val exclusiveLayer: LayerScheme = LayerScheme(),
    val facebookLayer: LayerScheme = LayerScheme(),
    val googleLayer: LayerScheme = LayerScheme(),
    val gradientLayer: LayerScheme = LayerScheme(),
    val highlightLayer: LayerScheme = LayerScheme(),
    val hintLayer: LayerScheme = LayerScheme(),
    val iconLayer: LayerScheme = LayerScheme(),
    val microsoftLayer: LayerScheme = LayerScheme(),
    val navigationLayer: LayerScheme = LayerScheme(),
    val opinionLayer: LayerScheme = LayerScheme(),
    val overlappingLayer: LayerScheme = LayerScheme(),
    val premiumLayer: LayerScheme = LayerScheme(),
    val primaryLayer: LayerScheme = LayerScheme(),
    val screenLayer: LayerScheme = LayerScheme(),
    val secondaryLayer: LayerScheme = LayerScheme(),
    val segmentedLayer: LayerScheme = LayerScheme(),
    val snackbarLayer: LayerScheme = LayerScheme(),
    val spotlightLayer: LayerScheme = LayerScheme(),
    val successLayer: LayerScheme = LayerScheme(),
    val surfaceLayer: LayerScheme = LayerScheme(),
    val tertiaryLayer: LayerScheme = LayerScheme(),
    val topicalFiveLayer: LayerScheme = LayerScheme(),
    val topicalFourLayer: LayerScheme = LayerScheme(),
    val topicalOneLayer: LayerScheme = LayerScheme(),
    val topicalThreeLayer: LayerScheme = LayerScheme(),
    val topicalTwoLayer: LayerScheme = LayerScheme(),
    val warningLayer: LayerScheme = LayerScheme(),
    val whatsAppLayer: LayerScheme = LayerScheme()
) {
    // The names screens read the layers by.
    val accent: LayerScheme get() = brandLayer
    // alert and error are the same alertLayer, so an error cannot be styled apart from an alert.
    val alert: LayerScheme get() = alertLayer
    val announcement: LayerScheme get() = spotlightLayer
    val appBar: LayerScheme get() = navigationLayer
    // archivedLabel, pill and timerBox all share tertiaryLayer.
    val archivedLabel: LayerScheme get() = tertiaryLayer
    // articleCard, card, onSurface and surface all return surfaceLayer.
    val articleCard: LayerScheme get() = surfaceLayer
    // Only the fill of backgroundLayer reaches Backgrounds. The other three roles are reachable
    // through base or baseLayer.
    val background: Backgrounds get() = Backgrounds(backgroundLayer.fill)
    val base: LayerScheme get() = backgroundLayer
    val baseLayer: LayerScheme get() = backgroundLayer
    val brand: LayerScheme get() = brandLayer
    val brandSurface: LayerScheme get() = brandLayer
    // button, buttonColors, controls, filledButton, loading, toggle, primary and checkedButton all
    // read primaryLayer. components wraps that same layer too.
    val button: LayerScheme get() = primaryLayer
    val buttonColors: LayerScheme get() = primaryLayer
    val card: LayerScheme get() = surfaceLayer
    // A new ComponentColors is built on each read, so floatingActionButton always reflects the
    // current primaryLayer.
    val components: ComponentColors get() = ComponentColors(primaryLayer)
    val content: LayerScheme get() = contentLayer
    val controls: LayerScheme get() = primaryLayer
    // dialog, dialogColors and dropDown share overlappingLayer.
    val dialog: LayerScheme get() = overlappingLayer
    val dialogColors: LayerScheme get() = overlappingLayer
    val error: LayerScheme get() = alertLayer
    val filledButton: LayerScheme get() = primaryLayer
    // content, foreground, scheme, supportingText, text, textColorScheme, primaryText and
    // uncheckedButton all return contentLayer.
    val foreground: LayerScheme get() = contentLayer
    val header: LayerScheme get() = navigationLayer
    val highlight: LayerScheme get() = highlightLayer
    // This returns a whole layer, highlightLayer, and not LayerScheme's highlightedForeground
    // colour. Reading its own highlightedForeground gives highlightLayer.highlightedForeground.
    val highlightedForeground: LayerScheme get() = highlightLayer
    val icon: LayerScheme get() = iconLayer
    val iconColors: LayerScheme get() = iconLayer
    // image, list, logoBox, muted, neutral, section and closedConversation all read canvasLayer.
    val image: LayerScheme get() = canvasLayer
    // infoCard and notice share hintLayer.
    val infoCard: LayerScheme get() = hintLayer
    val list: LayerScheme get() = canvasLayer
    val loading: LayerScheme get() = primaryLayer
    val logoBox: LayerScheme get() = canvasLayer
    val miniPlayer: LayerScheme get() = navigationLayer
    val muted: LayerScheme get() = canvasLayer
    val myNewsLayer: LayerScheme get() = topicalOneLayer
    val neutral: LayerScheme get() = canvasLayer
    // neutralOnDark and podcasts share contrastLayer.
    val neutralOnDark: LayerScheme get() = contrastLayer
    val notice: LayerScheme get() = hintLayer
    val notificationsLayer: LayerScheme get() = topicalTwoLayer
    val onSurface: LayerScheme get() = surfaceLayer
    // An outline is drawn in the content colour: its colour is the content layer's foreground.
    val outline: LayerScheme get() = contentLayer.copy(fill = contentLayer.foreground)
    val pill: LayerScheme get() = tertiaryLayer
    val podcasts: LayerScheme get() = contrastLayer
    val primary: LayerScheme get() = primaryLayer
    val puzzleCard: LayerScheme get() = attentionLayer
    val saveArticlesLayer: LayerScheme get() = topicalThreeLayer
    val scheme: LayerScheme get() = contentLayer
    val screen: LayerScheme get() = screenLayer
    val secondary: LayerScheme get() = secondaryLayer
    val section: LayerScheme get() = canvasLayer
    val snackbar: LayerScheme get() = snackbarLayer
    val supportingText: LayerScheme get() = contentLayer
    val surface: LayerScheme get() = surfaceLayer
    val text: LayerScheme get() = contentLayer
    val textColorScheme: LayerScheme get() = contentLayer
    val textHighlightColorScheme: LayerScheme get() = highlightLayer
    val timerBox: LayerScheme get() = tertiaryLayer
    val toggle: LayerScheme get() = primaryLayer
    val topBar: LayerScheme get() = navigationLayer
    val warning: LayerScheme get() = warningLayer
    fun checkedButton(): LayerScheme = primaryLayer
    fun closedConversation(): LayerScheme = canvasLayer
    fun dropDown(): LayerScheme = overlappingLayer
    fun icons(): LayerScheme = iconLayer
    fun opinionText(): LayerScheme = opinionLayer
    fun primaryText(): LayerScheme = contentLayer
    // Checked and unchecked buttons use different layers: primaryLayer when checked, contentLayer
    // when unchecked. Toggling therefore switches the whole layer, fill included.
    fun uncheckedButton(): LayerScheme = contentLayer
    // Unlike the other functions, this returns a Color. It is contentLayer.foreground, the same
    // colour that text.foreground gives.
    fun color(): Color = contentLayer.foreground
    // A new SnackbarColors is made from snackbarLayer on each call, whereas the snackbar property
    // returns the layer itself.
    fun defaultSnackbar(): SnackbarColors = SnackbarColors(snackbarLayer)
}

/** The screen background colours; primary is the background layer's fill. */
class Backgrounds(val primary: Color)

/** Colours of single components, each a layer of the scheme. */
class ComponentColors(val floatingActionButton: LayerScheme)
