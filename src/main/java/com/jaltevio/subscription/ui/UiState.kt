/*
 * Holds what the entitlement screen renders: the ordered cards and the isAdLite flag, which
 * default to empty and false.
 */
package com.jaltevio.subscription.ui

import app.entitlement.EntitlementItem

data class UiState(
    val entitlementItems: List<EntitlementItem> = emptyList(),
    val isAdLite: Boolean = false
)
