/*
 * Navigation outcomes for the web content screen; going back is the only one.
 */
package com.jaltevio.myaccount.ui.webcontent

sealed class WebContentNavigation {
    object NavigateBack : WebContentNavigation()
}
