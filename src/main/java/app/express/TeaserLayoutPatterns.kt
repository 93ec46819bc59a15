/*
 * Holds fixed sequences of teaser layouts for each screen variant, plus a span limit of eight.
 */
package app.express

import app.express.TeaserLayout.*

object TeaserLayoutPatterns {
    const val maxSpan = 8
    // Short private aliases keep each pattern list readable as rows of five.
    private val vs = SmallVertical
    private val v = LargeVertical
    private val hl = LargeHorizontal
    private val hs = SmallHorizontal

    // Fifteen entries, with LargeVertical only at positions 0 and 9.
    val layoutsPrimary = listOf(
        v, vs, vs, hs, hs,
        vs, vs, hs, hs, v,
        vs, vs, vs, vs, hs
    )

    // Same shape as the primary list but with SmallHorizontal at positions 0 and 9, so it contains
    // no LargeVertical.
    val layoutsSecondary = listOf(
        hs, vs, vs, hs, hs,
        vs, vs, hs, hs, hs,
        vs, vs, vs, vs, hs
    )

    // Thirty entries in six rows of five, as are the two lists below.
    val layoutsDesktop = listOf(
        v, vs, vs, hs, hs,
        hs, vs, vs, hs, v,
        vs, vs, vs, vs, hs,
        hs, hs, hs, hs, hs,
        vs, vs, hs, vs, vs,
        hs, vs, vs, vs, vs
    )

    // Uses only LargeHorizontal, SmallHorizontal and SmallVertical, never LargeVertical.
    val layoutsLargeHorizontal = listOf(
        hl, hs, hs, hs, hs,
        vs, vs, vs, vs, hl,
        vs, vs, vs, vs, hl,
        hs, hs, hs, hs, hl,
        hl, hs, hs, hs, hs,
        vs, vs, vs, vs, hl
    )

    // Mixes all four layouts across its thirty entries.
    val layoutsMobile = listOf(
        hl, hs, hs, hs, hs,
        vs, vs, vs, v , v,
        vs, vs, vs, v, v,
        hs, hs, hs, hs, hl,
        v, v, hs, hs, hl,
        hs, hs, vs, vs, vs
    )
}
