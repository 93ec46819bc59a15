/*
 * Null-safe checks for whether an Activity is gone or going away.
 */
package app.view.extensions

import android.app.Activity

fun Activity?.isNullOrFinishing(): Boolean = this == null || isFinishing

fun Activity?.isNullOrFinishingOrDestroyed(): Boolean = this == null || isFinishing || isDestroyed
