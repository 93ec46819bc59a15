/*
 * Stand-in for JW Player's SDK listener interfaces (not served): one per event the JW video
 * screen listens to.
 */
package com.jwplayer.pub.api.events.listeners

import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent

interface EventListener

interface VideoPlayerEvents {
    interface OnReadyListener : EventListener { fun onReady(readyEvent: ReadyEvent?) }
    interface OnPlayListener : EventListener { fun onPlay(playEvent: PlayEvent?) }
    interface OnPauseListener : EventListener { fun onPause(pauseEvent: PauseEvent?) }
    interface OnCompleteListener : EventListener { fun onComplete(completeEvent: CompleteEvent?) }
    interface OnErrorListener : EventListener { fun onError(errorEvent: ErrorEvent?) }
    interface OnExternalMetadataListener : EventListener { fun onExternalMetadata(externalMetaDataEvent: ExternalMetadataEvent?) }
}
