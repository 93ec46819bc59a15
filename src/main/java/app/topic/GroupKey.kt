package app.topic

/**
 * The display name of a topic group from its key, for config items that carry only the key:
 * "news" gives "News", "the-edit" gives "The Edit".
 */
fun String.toGroupKey(): String =
    split('-', '_').filter { it.isNotEmpty() }.joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }
