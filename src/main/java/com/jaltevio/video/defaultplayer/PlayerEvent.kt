/*
 * Messages that the store reducer turns into states. An error may carry a nullable code.
 */
package com.jaltevio.video.defaultplayer

sealed class PlayerEvent {

    data object SetupPlayer : PlayerEvent()

    data class ShowError(
        val errorCode: Int?
    ) : PlayerEvent()
}
