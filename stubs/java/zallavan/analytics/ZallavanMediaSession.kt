/*
 * Stand-in for the audience-measurement SDK the app names `zallavan` (not served): a media session
 * holding the players attached to it; closing it closes them.
 */
package zallavan.analytics

class ZallavanMediaSession internal constructor() {
    private val players = mutableListOf<IZallavanMediaPlayer>()

    fun attachPlayer(player: IZallavanMediaPlayer) {
        players += player
    }

    fun close() {
        players.forEach { it.close() }
        players.clear()
    }
}
