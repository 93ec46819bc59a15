/*
 * Slides a view vertically in step with an AppBarLayout in the same CoordinatorLayout. Each time
 * the bar moves, the view shifts by a share of its height plus bottom margin, taken from the bar's
 * y over one action-bar height.
 */
package com.jaltevio.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import app.ui.components.ViewUtils

class ScrollingFABBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    private val scrollRange: Int
    override fun layoutDependsOn(parent: CoordinatorLayout, fab: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        fab: View,
        dependency: View
    ): Boolean {
        if (dependency is AppBarLayout) {
            val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabMargin = lp.bottomMargin
            val distanceToScroll = fab.height + fabMargin
            // With a bar y of -28 and a range of 56 the ratio is -0.5, so a 56px view with a 16px
            // margin gets a translationY of 36 and moves down as the bar scrolls up.
            val ratio: Float = dependency.getY() / scrollRange
            fab.translationY = -distanceToScroll * ratio
        }
        // Returning true tells CoordinatorLayout that the view's position changed.
        return true
    }

    init {
        scrollRange = ViewUtils.getActionBarSize(
            context.resources,
            context.theme
        )
    }
}
