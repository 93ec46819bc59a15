/*
 * Sealed action type with a single, argument-free case, LoadData.
 */
package com.jaltevio.welverix.ui

internal sealed class WelveRixAction {
    data object LoadData : WelveRixAction()
}
