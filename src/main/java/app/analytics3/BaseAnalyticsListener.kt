/*
 * Lifecycle hooks shared by listeners; only onStop has an empty default body, so implementers may
 * leave it out.
 */
package app.analytics3

interface BaseAnalyticsListener {
    fun onStart()
    fun onStop() {}
    fun onResume()
}
