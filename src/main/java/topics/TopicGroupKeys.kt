package topics

/**
 * Tag keys as sent in advert targeting.
 */
object TopicGroupKeys {
    /**
     * One comma-separated list from tags separated by commas or "|": each entry trimmed, empty
     * entries dropped.
     */
    fun formatTags(tags: String): String =
        tags.split(',', '|').map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",")
}
