/*
 * Declares a sealed action type whose only case is a single placeholder object.
 */
package com.jaltevio.myaccount.ui.devoptions

sealed class DeveloperOptionsAction {
    object Placeholder : DeveloperOptionsAction()
}
