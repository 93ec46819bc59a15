/*
 * Pairs an action with an optional payload; the random default uuid makes otherwise equal events
 * unequal.
 */
package com.jaltevio.myaccount.ui.myaccount

import java.util.UUID

data class SettingsUiEvent(
    val eventType: MyAccountAction,
    val data: Any? = null,
    val uuid: String = UUID.randomUUID().toString(),
)
