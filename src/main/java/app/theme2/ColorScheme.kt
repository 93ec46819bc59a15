package app.theme2

/**
 * Every layer defaults to a fresh LayerScheme(), so ColorScheme() with no arguments is complete
 * and any layer left unset keeps the LayerScheme defaults. Because this is a data class, equality
 * and copy cover all layers; copy(brandLayer = ...) swaps one layer and keeps the rest. Parameters
 * follow alphabetical order, so positional calls break when a layer is inserted; pass layers by
 * name.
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
)
