/*
 * Names list layouts; fromStyleName needs an exact, case-sensitive match and falls back to GRID
 * otherwise.
 */
package app.feed.model

enum class ListStyle(val style: String) {
    GRID("grid"),
    CAROUSEL("carousel");

    companion object {
        fun fromStyleName(style: String): ListStyle = entries.firstOrNull { it.style == style } ?: GRID
    }
}
