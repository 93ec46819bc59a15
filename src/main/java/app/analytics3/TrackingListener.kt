/*
 * Single argument-free callback signalling that a tracking event occurred.
 */
package app.analytics3

interface TrackingListener {
    fun onEvent()
}
