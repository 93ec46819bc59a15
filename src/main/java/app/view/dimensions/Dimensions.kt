package app.view.dimensions

/**
 * A numeric range of layer groups, from [first] to [last] inclusive (a text rule recolours groups
 * "<prefix> first" to "<prefix> last").
 */
data class Dimensions(val first: Int, val last: Int)
