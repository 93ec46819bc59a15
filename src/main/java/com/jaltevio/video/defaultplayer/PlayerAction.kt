/*
 * A sealed action type whose only case is a back press.
 */
package com.jaltevio.video.defaultplayer

sealed class PlayerAction {
    object BackPressed : PlayerAction()
}
