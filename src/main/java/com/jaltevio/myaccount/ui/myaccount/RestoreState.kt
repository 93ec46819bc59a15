/*
 * Models a restore operation as idle, ongoing, or complete with its result and an Int message.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.subscription4.RestoreResult

sealed class RestoreState {
    data object Idle: RestoreState()
    data object Ongoing: RestoreState()
    data class RestoreComplete(
        val result: RestoreResult,
        val localizedMessage: Int
    ): RestoreState()
}
