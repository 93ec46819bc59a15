/*
 * Decides whether a fragment is still attached, alive and has a view to work on.
 */
package app.view.extensions

import androidx.fragment.app.Fragment

fun Fragment.isUnusable(): Boolean {
    return isRemoving || activity.isNullOrFinishingOrDestroyed() || isDetached || !isAdded || view == null
}

fun Fragment.isUsable(): Boolean {
    return !isUnusable()
}
