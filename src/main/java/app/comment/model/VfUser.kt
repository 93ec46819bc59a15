/*
 * Describes one commenter; because colorCode is drawn at construction and is part of data class
 * equality, two otherwise equal users usually compare unequal.
 */
package app.comment.model

import kotlin.random.Random
import kotlin.random.nextInt

data class VfUser(
    val id: Long,
    val uuid: String,
    val name: String = "Unknown",
    val isSelf: Boolean = false,
    // random colour index in 0..2
    val colorCode: Int = Random.nextInt(0..2)
)
