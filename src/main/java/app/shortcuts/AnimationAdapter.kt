/*
 * Wraps another RecyclerView adapter, passes every adapter call through to it, and after each bind
 * plays the animators a subclass builds for the bound item view. The wrapped adapter does the real
 * view creation and binding. This class adds only the animation step and the lastAnimatedPosition
 * bookkeeping that decides whether a bind animates or only restores the view. Data observers are
 * registered on both adapters.
 */
package app.shortcuts

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import app.ui.components.ViewAnimations

abstract class AnimationAdapter<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>
) : RecyclerView.Adapter<VH>() {

    private var animationDuration = ANIMATION_DURATION
    private var interpolator: Interpolator = ViewAnimations.getLinearInterpolator()
    /**
     * Highest adapter position animated so far; -1 means none, so the first bind at position 0
     * animates.
     */
    private var lastAnimatedPosition = -1
    private var firstOnly = true

    protected abstract fun createAnimators(view: View): Array<Animator>

    public open fun getWrappedAdapter() = adapter

    /**
     * Restores a view that was left mid-way through an earlier animation, or at its start values
     * such as alpha 0, and puts the pivots at the centre of its measured size.
     */
    private fun resetItemView(itemView: View) {
        itemView.alpha = 1f
        itemView.scaleY = 1f
        itemView.scaleX = 1f
        itemView.translationY = 0f
        itemView.translationX = 0f
        itemView.rotation = 0f
        itemView.rotationY = 0f
        itemView.rotationX = 0f
        itemView.pivotY = itemView.measuredHeight / 2f
        itemView.pivotX = itemView.measuredWidth / 2f
        itemView.animate()
            .setInterpolator(null)
            .setStartDelay(0L)
    }

    private fun animateItem(holder: RecyclerView.ViewHolder) {
        // bindingAdapterPosition can be NO_POSITION (-1), which is never greater than
        // lastAnimatedPosition, so with firstOnly set such a holder is reset rather than animated.
        val position = holder.bindingAdapterPosition
        // Positions that were already animated are only reset when firstOnly is set
        if (!firstOnly || position > lastAnimatedPosition) {
            for (anim in createAnimators(holder.itemView)) {
                anim.setDuration(animationDuration.toLong()).start()
                anim.interpolator = interpolator
            }
            lastAnimatedPosition = position
        } else {
            resetItemView(holder.itemView)
        }
    }

    override fun getItemCount() = getWrappedAdapter().itemCount
    override fun getItemId(position: Int) = getWrappedAdapter().getItemId(position)
    override fun getItemViewType(position: Int) = getWrappedAdapter().getItemViewType(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) =
        getWrappedAdapter().onAttachedToRecyclerView(recyclerView)

    override fun onBindViewHolder(holder: VH, position: Int) {
        getWrappedAdapter().onBindViewHolder(holder, position)
        animateItem(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        getWrappedAdapter().onCreateViewHolder(parent, viewType)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) =
        getWrappedAdapter().onDetachedFromRecyclerView(recyclerView)

    override fun onViewAttachedToWindow(holder: VH) =
        getWrappedAdapter().onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: VH) =
        getWrappedAdapter().onViewDetachedFromWindow(holder)

    override fun onViewRecycled(holder: VH) {
        getWrappedAdapter().onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Registering on the wrapped adapter as well lets its own notify calls reach the
        // RecyclerView's observer directly.
        super.registerAdapterDataObserver(observer)
        getWrappedAdapter().registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        getWrappedAdapter().unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any?>) {
        getWrappedAdapter().onBindViewHolder(holder, position, payloads)
        animateItem(holder)
    }

    fun setAnimationDuration(duration: Int) {
        animationDuration = duration
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    /**
     * With firstOnly set, -1 lets every position animate again on its next bind.
     */
    fun setLastAnimatedPosition(lastPosition: Int) {
        this.lastAnimatedPosition = lastPosition
    }

    companion object {
        private const val ANIMATION_DURATION = 300
    }
}
