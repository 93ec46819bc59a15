/*
 * Holds colour rules grouped by kind; each rule carries the key path to the content it recolours
 * and a colour resource.
 */
package app.view.lottie

import app.view.dimensions.Dimensions

/**
 * The colour rules applied to an animation's layers once it is set (see setupLottieAnimation).
 */
class LottieColorConfig(
    val layerColorRules: List<LayerColorRule>,
    val playerLayerRules: List<PlayerLayerRule>,
    val textLayerRules: List<TextLayerRule>,
)

/** Recolours the content at layer / group / content. */
class LayerColorRule(val layerKey: String, val groupKey: String, val contentKey: String, val colorRes: Int)

/** Recolours the content at layer / group / shape / content. */
class PlayerLayerRule(
    val layerKey: String,
    val groupKey: String,
    val shapeKey: String,
    val contentKey: String,
    targetRes: Int,
) {
    val colorRes: Int = targetRes
}

/** Recolours the content of each group "<parent> n" of a layer, for n over [fallbackDimensions]. */
class TextLayerRule(layer: String, parent: String, imageLayer: String, fallbackDimensions: Dimensions, targetRes: Int) {
    /**
     * The constructor names differ from the fields: layer becomes layerKey, parent becomes
     * groupPrefix and imageLayer becomes contentKey.
     */
    val layerKey: String = layer
    val groupPrefix: String = parent
    val contentKey: String = imageLayer
    /**
     * Both ends are inclusive: first 1 and last 3 with the prefix "Group" cover "Group 1", "Group
     * 2" and "Group 3".
     */
    val range: Dimensions = fallbackDimensions
    val colorRes: Int = targetRes
}
