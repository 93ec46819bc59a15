/*
 * Stand-in for JW Player's SDK player view (not served): an empty view that hands out its player.
 */
package com.jwplayer.pub.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.api.JWPlayer

class JWPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var player: JWPlayer? = null

    /**
     * Calls the listener before returning, unlike the SDK's asynchronous initialization.
     */
    fun getPlayerAsync(context: Context, lifecycleOwner: LifecycleOwner, listener: JWPlayer.PlayerInitializationListener) {
        listener.onPlayerInitialized(player ?: JWPlayer.create().also { player = it })
    }
}
