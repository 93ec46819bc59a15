/*
 * Lists the four teaser shapes, combining small or large with vertical or horizontal.
 */
package app.express

enum class TeaserLayout {
    SmallVertical,
    LargeVertical,
    SmallHorizontal,
    LargeHorizontal
}
