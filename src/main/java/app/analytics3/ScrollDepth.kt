/*
 * Fixed scroll-depth thresholds in ascending order, each holding its percentage from 0 to 100.
 */
package app.analytics3

enum class ScrollDepth(val percent: Int) {
    SCROLL_NONE(0),
    SCROLL_1_PERCENT(1),
    SCROLL_10_PERCENT(10),
    SCROLL_25_PERCENT(25),
    SCROLL_50_PERCENT(50),
    SCROLL_75_PERCENT(75),
    SCROLL_90_PERCENT(90),
    SCROLL_100_PERCENT(100)
}
