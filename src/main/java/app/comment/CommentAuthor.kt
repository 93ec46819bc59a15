package app.comment

import androidx.compose.ui.graphics.Color
import avatar.DefaultAuthor

/**
 * The gradient default is drawn once per construction, so copy() keeps the colours but two authors
 * built from one name may differ.
 */
data class CommentAuthor(
    val uuid: String,
    val name: String,
    val gradientColors: List<Color> = allGradients.random(DefaultAuthor.random),
    val isSelf: Boolean = false
) {

    var isPinned = false

    // First letters of a two-part name, otherwise the first two characters of the name.
    val initials: String = name.takeIf { it.isNotEmpty() }?.trim()
        ?.split(" ", limit = 2)
        ?.takeIf { it.size == 2 }
        ?.joinToString("") { it.first().toString() }
        ?: name.take(name.length.coerceAtMost(2))

    companion object {
        // Placeholder with empty uuid and name; its initials come out empty.
        fun empty() = CommentAuthor(
            uuid = "",
            name = ""
        )
    }
}
