/*
 * Supplies a fade-and-slide entrance for the wrapping adapter: each bound item fades from
 * transparent to opaque while moving up from translationDistance pixels below its place to its
 * rest position.
 */
package app.shortcuts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FadeInAnimationAdapter<VH : RecyclerView.ViewHolder>(private val adapter: RecyclerView.Adapter<VH>) :
    AnimationAdapter<VH>(adapter) {

    private var translationDistance = TRANSLATION_DISTANCE

    override fun getWrappedAdapter() = adapter

    override fun createAnimators(view: View): Array<Animator> {
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        // With the default of 300, the view starts 300 px lower and rises to 0.
        val translationAnim = ObjectAnimator.ofFloat(view, "translationY", translationDistance.toFloat(), 0f)
        return arrayOf(alphaAnim, translationAnim)
    }

    fun setTranslationDistance(distance: Int) {
        translationDistance = distance
    }

    companion object {
        private const val TRANSLATION_DISTANCE = 300
    }
}
