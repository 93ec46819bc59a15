/*
 * Row kinds; fromOrdinal indexes one cached values() array and throws when the ordinal is out of
 * range.
 */
package app.article3

enum class ItemType {
    EMPTY_SPACE, SUMMARY, IMAGE, FOOTER, ARTICLE;

    companion object {
        private val allValues = values()
        fun fromOrdinal(ordinal: Int) = allValues[ordinal]
    }
}
