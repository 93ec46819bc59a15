/*
 * Each event carries what its handler needs: the row's item for Delete, and the row's view holder
 * for Drag.
 */
package com.jaltevio.edit.ui.manage

import androidx.recyclerview.widget.RecyclerView

/**
 * What a manage-topics row reports: its delete button was tapped, or its drag handle was pressed.
 */
sealed class ManageTopicsEvent {
    data class Delete(val item: ManageTopicsItem) : ManageTopicsEvent()
    data class Drag(val viewHolder: RecyclerView.ViewHolder) : ManageTopicsEvent()
}
