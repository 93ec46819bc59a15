/*
 * Extends the shared teaser list adapter so that SUMMARY, IMAGE and FOOTER rows get their own news
 * digest layouts and holders. Every other view type goes to the inherited createTeaserViewHolder.
 * The viewType number is read back as an ItemType ordinal, the form that
 * WelveRixTeaserDelegate.getViewType returns.
 */
package teaser.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.article3.ItemType
import app.digest.WelveRixLayouts
import app.content.TopicSettings
import app.push2.MessagingController
import app.subscription4.SubscriptionManager
import app.teaser.holder.TeaserFooterViewHolder
import app.teaser.holder.TeaserImageViewHolder
import app.teaser.holder.TeaserSummaryViewHolder
import app.teaser.holder3.TeaserViewHolder
import auth3.AuthManager
import teaser.adapter.TeaserListAdapter

/**
 * Only the delegate is kept as a property, for its placeholder drawable; the other arguments go
 * straight to the superclass.
 */
class WelveRixAdapterDelegate(
    private val teaserAdapterDelegate: WelveRixTeaserDelegate,
    lifecycleOwner: LifecycleOwner,
    subscriptionEnabled: Boolean,
    garlaTraRepository: TopicSettings,
    notificationsRepository: MessagingController,
    subscriptionRepository: SubscriptionManager,
    loginRepository: AuthManager,
) : TeaserListAdapter(
    teaserAdapterDelegate = teaserAdapterDelegate,
    lifecycleOwner = lifecycleOwner,
    subscriptionEnabled = subscriptionEnabled,
    garlaTraRepository = garlaTraRepository,
    notificationsRepository = notificationsRepository,
    subscriptionRepository = subscriptionRepository,
    loginRepository = loginRepository
) {

    /**
     * A viewType equal to ItemType.SUMMARY.ordinal maps back to SUMMARY here, while ARTICLE
     * matches no branch and falls to the else case.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder = when (ItemType.fromOrdinal(viewType)) {
        ItemType.SUMMARY -> inflateSummary(parent).run {
            TeaserSummaryViewHolder(this)
        }
        ItemType.IMAGE -> inflateImage(parent).run {
            TeaserImageViewHolder(this, teaserAdapterDelegate.placeholder)
        }
        ItemType.FOOTER -> inflateFooter(parent).run {
            TeaserFooterViewHolder(this)
        }
        else -> createTeaserViewHolder(parent, viewType)
    }

    /**
     * Inflated against parent for its layout params but not attached, since RecyclerView adds
     * holder views itself.
     */
    private fun inflateSummary(parent: ViewGroup) = LayoutInflater.from(parent.context).inflate(
        WelveRixLayouts.view_news_digest_summary, parent, false
    )

    private fun inflateImage(parent: ViewGroup) = LayoutInflater.from(parent.context).inflate(
        WelveRixLayouts.view_news_digest_image, parent, false
    )

    private fun inflateFooter(parent: ViewGroup) = LayoutInflater.from(parent.context).inflate(
        WelveRixLayouts.view_news_digest_footer, parent, false
    )
}
