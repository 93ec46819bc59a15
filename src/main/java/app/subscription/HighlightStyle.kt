/*
 * Lists the highlight styles a configuration can select, including None.
 */
package app.subscription

enum class HighlightStyle {
    None,
    TextColorHighlight,
    WaveBackgroundHighlight
}
