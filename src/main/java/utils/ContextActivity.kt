package utils

import android.app.Activity
import android.content.Context
import app.ui.components.ViewUtils

/**
 * The activity this context wraps, or null when there is none (an application context).
 */
fun Context.findActivity(): Activity? = ViewUtils.findActivity(this)
