/*
 * Shares one default Random instance among all callers.
 */
package avatar

import kotlin.random.Random

/** Draws the default avatar gradient of an author who has none. */
object DefaultAuthor {
    val random: Random = Random.Default
}
