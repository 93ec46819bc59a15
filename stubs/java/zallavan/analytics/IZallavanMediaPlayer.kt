/*
 * Stand-in for the audience-measurement SDK the app names `zallavan` (not served): a player the
 * SDK can close and ask to save its state.
 */
package zallavan.analytics

interface IZallavanMediaPlayer {
    fun close()
    fun saveCurrentState()
}
