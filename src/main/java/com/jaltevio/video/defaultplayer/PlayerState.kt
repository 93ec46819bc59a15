/*
 * Lists the playback states a player can be in, including error and not-enabled.
 */
package com.jaltevio.video.defaultplayer

enum class PlayerState {
    Idle,
    Waiting,
    Playing,
    Finished,
    Error,
    NotEnabled;
}
