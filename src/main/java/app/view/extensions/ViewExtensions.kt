/*
 * Small View helpers for toggling visibility, briefly blocking clicks, building a margin
 * rectangle, checking adapter positions and inflating child layouts.
 */
package app.view.extensions

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.Dimens

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * A false predicate gives GONE rather than INVISIBLE, so the view also stops taking layout space.
 */
fun View.setVisibleIf(predicate: () -> Boolean) {
    visibility = when (predicate()) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}

/**
 * Each call posts its own re-enable, so with overlapping calls the earliest delay ends the block.
 */
fun View.disableClickTemporarily(delayMillis: Long) {
    isClickable = false
    postDelayed({
        enableClick()
    }, delayMillis)
}

private fun View.enableClick() {
    isClickable = true
}

/**
 * The large margin is used on the left and right, and the standard margin on the top and bottom.
 */
fun View.getMarginRect(): Rect {
    val horizontal = resources.getDimensionPixelSize(Dimens.viewMarginLarge)
    val vertical = resources.getDimensionPixelSize(Dimens.viewMargin)
    return Rect(horizontal, vertical, horizontal, vertical)
}

/** Checks if the given [RecyclerView.ViewHolder] position is valid (not null or -1) */
fun isValidIndex(position: Int?): Boolean = position != null &&
        position != RecyclerView.NO_POSITION

/**
 * The group is passed as the parent so the child's layout params are resolved, but by default the
 * child is not attached.
 */
fun ViewGroup.inflate(resource: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(resource, this, attachToRoot)
