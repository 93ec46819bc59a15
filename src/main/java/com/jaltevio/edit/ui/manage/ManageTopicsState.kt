/*
 * Models the screen's single loaded state: the topics to display.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic

sealed class ManageTopicsState {
    data class TopicsLoaded(
        val editItems: List<Topic>,
    ) : ManageTopicsState()
}
