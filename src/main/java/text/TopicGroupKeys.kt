package text

/**
 * The name a teaser's tag is shown and grouped under.
 */
object TopicGroupKeys {
    /**
     * A tag is grouped under its own name, as the teaser shows it.
     */
    fun keyFor(name: String): String = name
}
