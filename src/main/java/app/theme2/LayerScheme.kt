package app.theme2

import y1.r1_2

/**
 * Each unset role falls back to the same r1_2.b.g() value, so a default scheme has all four roles
 * alike.
 */
data class LayerScheme(
    val fill: r1_2 = r1_2.b.g(),
    val foreground: r1_2 = r1_2.b.g(),
    val highlightedForeground: r1_2 = r1_2.b.g(),
    val mutedForeground: r1_2 = r1_2.b.g()
)
