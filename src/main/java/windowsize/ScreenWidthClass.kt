/*
 * These two values are the only outcomes currentWindowInfo picks between.
 */
package windowsize

/**
 * Width classes of the window: a phone held upright (under 600 dp wide) and anything wider.
 */
enum class ScreenWidthClass {
    PhonePortrait,
    Expanded,
}
