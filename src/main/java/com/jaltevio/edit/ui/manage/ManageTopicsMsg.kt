/*
 * Holds a single message kind, which carries the loaded topics as a list.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic

/**
 * Messages from the executor to the reducer.
 */
sealed class ManageTopicsMsg {
    data class TopicsLoadedMsg(val items: List<Topic>) : ManageTopicsMsg()
}
