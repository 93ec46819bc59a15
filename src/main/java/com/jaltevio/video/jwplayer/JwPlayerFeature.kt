/*
 * Types the store's contract. State is either Empty or Error with the player's code. SideEffect
 * values are one-shot commands the fragment handles, and Setup carries the full player
 * configuration.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Store
import com.jwplayer.pub.api.configuration.PlayerConfig

/**
 * The JW video screen's store: the screen's events in, an error state out, and one-shot effects
 * for the player.
 */
interface JwPlayerFeature : Store<JwPlayerEvent, JwPlayerFeature.State, JwPlayerFeature.SideEffect> {

    sealed class State {
        data object Empty : State()
        data class Error(val error: Int) : State()
    }

    sealed class SideEffect {
        data object ShowLoader : SideEffect()
        data object HideVideo : SideEffect()
        data object ApplyMetadata : SideEffect()
        data object NavigateBack : SideEffect()
        data class Setup(val playerConfig: PlayerConfig) : SideEffect()
    }
}
