/*
 * Shows a subscribe button when subscriptionEnabled is true and hides it otherwise. A tap emits a
 * SubscribeRequested event with the AD_FREE trigger onto clicks.
 */
package article.holder

import android.annotation.SuppressLint
import android.view.View
import app.res.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import viewmodel.ArticleEvent

class SubscriptionButtonHolder(view: View, private val subscriptionEnabled: Boolean) : ContentViewHolder(view) {

    private val subscribeButton: View = itemView.requireViewById(R.id.btnSubscription)

    /**
     * The listener is set once at construction, since the same button view stays with the holder
     * across binds.
     */
    init {
        bindClickListener()
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        updateButtonVisibility(subscriptionEnabled)
    }

    /**
     * GONE, not INVISIBLE, so a disabled button takes up no space.
     */
    private fun updateButtonVisibility(subscriptionEnabled: Boolean) = if (subscriptionEnabled) {
        subscribeButton.visibility = View.VISIBLE
    } else {
        subscribeButton.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    private fun bindClickListener() {
        subscribeButton.setOnClickListener { onSubscribeClick(it) }
    }

    private fun onSubscribeClick(it: View) {
        clicks.onNext(ArticleEvent.SubscribeRequested(
            SubscriptionTrigger.AD_FREE))
    }
}
