/*
 * The single bootstrap action, which starts loading the followed topics.
 */
package com.jaltevio.edit.ui.manage

sealed class ManageTopicsAction {
    data object LoadDataAction : ManageTopicsAction() {
        override fun toString(): String = "LoadData"
    }
}
