/*
 * A random uuid lets removal pick out one event even among equal types.
 */
package com.jaltevio.myaccount.ui.appicon

import java.util.UUID

data class AppIconUiEvent(
    val eventType: AppIconEventType,
    val data: Any? = null,
    val uuid: String = UUID.randomUUID().toString()
)
