/*
 * Holds a single five-minute duration constant used as a timeout.
 */
package piano

import kotlin.time.Duration.Companion.minutes

val TIMEOUT_DURATION = 5.minutes
