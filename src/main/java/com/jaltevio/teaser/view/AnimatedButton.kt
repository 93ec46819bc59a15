/*
 * Keeps its checked flag privately settable, so every state change goes through updateState. That
 * method mirrors the flag into the selected state and picks the tint. The colours are plain
 * fields, read only when a state is applied. Setting new colours therefore shows nothing until
 * updateState runs again with force.
 */
package com.jaltevio.teaser.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * A two-state icon button (e.g. save article). The checked state shows as the view's selected
 * state, so a selector drawable swaps the icon shape, and the icon is tinted with the colour of
 * its state. A change can be animated with a short pop.
 */
class AnimatedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {

    var isChecked: Boolean = false
        private set

    private var colorChecked: Int = 0
    private var colorUnchecked: Int = 0

    fun setColorChecked(color: Int) {
        colorChecked = color
    }

    fun setColorUnchecked(color: Int) {
        colorUnchecked = color
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        updateState(checked, animate, false)
    }

    /** Applies the state; an unchanged state is applied again only when forced (e.g. new colours). */
    fun updateState(checked: Boolean, animate: Boolean, force: Boolean) {
        if (checked == isChecked && !force) return
        isChecked = checked
        isSelected = checked
        setColorFilter(if (checked) colorChecked else colorUnchecked)
        if (animate) {
            // The pop shrinks the icon to 80% at once, then animates it back to full size over 150
            // ms.
            scaleX = 0.8f
            scaleY = 0.8f
            animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }
    }
}
