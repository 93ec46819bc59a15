package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/**
 * Attaches an inset animation callback to a view.
 *
 * This function sets a [WindowInsetsAnimationCompat.Callback] that listens for inset animation progress
 * and invokes the provided [action] when insets related to the specified [typeMask] are changing.
 *
 * @param typeMask The type of system windows to track (e.g., status bars, navigation bars).
 * @param action A callback to be invoked with the view and updated insets during animation progress.
 *
 *  Sample usage:
 *  someView.attachInsetsAnimationCallback(
 *      typeMask = WindowInsetsCompat.Type.systemBars() // The type of system windows to track (e.g., status bars, navigation bars)
 *  ) { view, insets ->
 *      // Handle the updated insets here
 *      // 'view' is the target view, 'insets' are the current window insets
 *  }
 */
fun View.attachInsetsAnimationCallback(
  typeMask: Int,
  dispatchMode: Int = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP,
  action: (View, Insets) -> Unit,
) {
  // Replaces any earlier animation callback on this view. DISPATCH_MODE_STOP by default keeps
  // child views from getting the callback.
  ViewCompat.setWindowInsetsAnimationCallback(
    this,
    object : WindowInsetsAnimationCompat.Callback(dispatchMode) {
      override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        // Skips frames where no running animation touches the tracked types, e.g. a keyboard
        // animation when only system bars are tracked.
        if (runningAnimations.all { (it.typeMask and typeMask) == 0 }) return insets
        // Only the insets for typeMask are passed on, not the full set.
        action(this@attachInsetsAnimationCallback, insets.getInsets(typeMask))
        return insets
      }
    },
  )
}

/**
 * Applies horizontal margins to a view based on the window insets of the specified type.
 *
 * This function adjusts the left and right margins of the view's layout parameters
 * according to the insets provided by the system for the given [insetsTypeMask].
 *
 * @param insetsTypeMask A bitmask indicating the type of window insets to apply (see [WindowInsetsCompat.Type]).
 */
fun View.applyHorizontalMarginInsets(insetsTypeMask: Int) {
  // Sets this view's only insets listener, so it replaces any padding or action listener set by
  // the helpers below.
  ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    val typeInsets = insets.getInsets(insetsTypeMask)
    // Throws if the layout params are not MarginLayoutParams.
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
      leftMargin = typeInsets.left
      rightMargin = typeInsets.right
    }
    // Returning the insets unconsumed lets child views apply them as well.
    insets
  }
}

/**
 * Applies horizontal padding to this view based on the specified window insets type.
 *
 * This function listens for window insets changes and adjusts the left and right padding
 * of the view according to the insets corresponding to the provided [insetsTypeMask].
 *
 * @param insetsTypeMask A bitmask indicating the type(s) of window insets to apply (e.g.,
 * [WindowInsetsCompat.Type.statusBars], [WindowInsetsCompat.Type.navigationBars], etc.).
 */
fun View.applyHorizontalPaddingInsets(insetsTypeMask: Int) {
  // Only left and right follow the insets. Top and bottom padding stay as they were, which also
  // wipes any horizontal padding set in the layout.
  ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    insets.getInsets(insetsTypeMask).apply {
      // Inside apply, left and right mean the insets while paddingTop and paddingBottom mean the
      // view's.
      setPadding(left, paddingTop, right, paddingBottom)
    }
    insets
  }
}

/**
 * Applies padding to this view based on the window insets corresponding to the specified [typeMask].
 * This function listens for window insets changes and updates the padding accordingly.
 *
 * @param typeMask A bitmask representing the types of window insets to apply (e.g., status bars, navigation bars).
 *
 * Example usage:
 * myView.applyPaddingInsets(WindowInsetsCompat.Type.systemBars())
 */
fun View.applyPaddingInsets(typeMask: Int) {
  // Replaces all four paddings, so padding from the layout is lost after the first insets pass.
  ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    insets.getInsets(typeMask).apply {
      setPadding(left, top, right, bottom)
    }
    insets
  }
}

/**
 * Applies a custom action to this [View] when the system window insets change.
 *
 * This function sets an [OnApplyWindowInsetsListener] on the view that retrieves the insets
 * specified by the [typeMask] bitmask and then invokes the provided [action] with the view and
 * the retrieved insets as parameters.
 *
 * @param typeMask A bitmask of window insets types to query, such as [WindowInsetsCompat.Type.statusBars].
 * @param action A lambda function that receives the view and its corresponding window insets.
 *
 * Example usage:
 * someView.applyInsetsAction(WindowInsetsCompat.Type.systemBars()) { view, insets ->
 *     // Handle insets, e.g., adjust padding, margins, etc.
 * }
 */
fun View.applyInsetsAction(typeMask: Int, action: (View, Insets) -> Unit) {
  // As with the other helpers, this replaces any listener already on the view.
  ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    insets.getInsets(typeMask).let { typeInsets ->
      action(this, typeInsets)
    }
    // Insets are passed on unchanged whatever the action does.
    insets
  }
}
