/*
 * Counts bound items over the adapter's whole life and never resets the count. Once
 * animatedItemCount views have animated, createAnimators returns no animators, so later binds
 * appear in place.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.shortcuts.AnimationAdapter

/**
 * Slides the first items of a list up into place: each of the first [setAnimatedItemCount] item
 * views bound starts [setInitialCount] pixels lower and moves to its resting position.
 */
@Suppress("UNCHECKED_CAST")
class SlideInAnimationAdapter(adapter: RecyclerView.Adapter<*>) :
    AnimationAdapter<RecyclerView.ViewHolder>(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) {

    /**
     * Zero by default. Without setInitialCount the animator runs from 0 to 0, so nothing visibly
     * moves.
     */
    private var initialOffset = 0

    /**
     * MAX_VALUE means every bound view animates until a limit is set. With a limit of 3, the
     * fourth view bound gets an empty array.
     */
    private var animatedItemCount = Int.MAX_VALUE

    private var animatedSoFar = 0

    fun setInitialCount(offset: Int) {
        initialOffset = offset
    }

    fun setAnimatedItemCount(count: Int) {
        animatedItemCount = count
    }

    fun setDuration(duration: Int) = setAnimationDuration(duration)

    override fun createAnimators(view: View): Array<Animator> {
        if (animatedSoFar >= animatedItemCount) return emptyArray()
        animatedSoFar++
        return arrayOf(ObjectAnimator.ofFloat(view, "translationY", initialOffset.toFloat(), 0f))
    }
}
