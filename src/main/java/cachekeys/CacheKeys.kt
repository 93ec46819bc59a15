/*
 * Builds cache key strings by joining a group and a key with an underscore.
 */
package cachekeys

interface CacheKeys {
    companion object KeyBuilder {
        private val topStoriesKey = buildKey("sections", "topStories")

        fun authorKey(authorId: String) = buildKey("_authors", authorId)

        fun tagKey(tagId: Int) = buildKey("_tag", tagId.toString())

        /**
         * For example, authorKey("42") gives "_authors_42", with the leading underscore coming
         * from the group.
         */
        fun buildKey(topicGroup: String, tacoKey: String): String = "${topicGroup}_$tacoKey"
    }
}
