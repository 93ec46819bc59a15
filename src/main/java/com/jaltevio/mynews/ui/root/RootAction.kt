/*
 * Actions the root screen can emit: opening edit mode or selecting a tab.
 */
package com.jaltevio.mynews.ui.root

import app.menu.MenuItem2

sealed class RootAction {
    data object OpenEdit : RootAction()
    data class SelectTab(val tab: MenuItem2) : RootAction()
}
