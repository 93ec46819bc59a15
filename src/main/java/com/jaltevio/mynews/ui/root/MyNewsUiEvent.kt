/*
 * One-off screen events emitted by the view model: login dialogs, opening edit, and a newly
 * selected tab.
 */
package com.jaltevio.mynews.ui.root

import app.menu.MenuItem2

sealed class MyNewsUiEvent {
    data object OpenLoginDialog : MyNewsUiEvent()
    data class OpenLoginVerifyDialog(val email: String) : MyNewsUiEvent()
    data object OpenEdit : MyNewsUiEvent()
    data class TabSelected(val tab: MenuItem2) : MyNewsUiEvent()
}
