/*
 * Lifecycle contract for a hosted ad view: query state, pause, resume, destroy.
 */
package ads

import android.view.ViewGroup

interface AdContainer {
	fun isLoaded(): Boolean
	fun isActive(): Boolean
	fun destroy()
	val view: ViewGroup
	fun pause()
	fun resume()
}
