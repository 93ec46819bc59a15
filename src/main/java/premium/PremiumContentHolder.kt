/*
 * Binds a premium content card and turns clicks on it into navigation requests. bind applies the
 * alt or default colour scheme and sets the icon, title and text. setSubscribedContent then picks
 * a lock or arrow image and the PremiumNavigation that a click should produce. Clicks anywhere on
 * the item view are debounced and wrapped in SubscribedContentFlow, which replaces every click
 * with that fixed navigation value. Callers read the result through subscribedContent and receive
 * nothing until they collect it.
 */
package premium

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listitem.ListItem
import app.navigation.AppIds
import app.premium.ui.PremiumNavigation
import app.resources.ColorRes
import app.resources.Drawables
import app.view.extensions.getColor as getThemeColor
import com.google.android.material.card.MaterialCardView
import androidx.appcompat.content.res.AppCompatResources as DrawableUtils
import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import reactivecircus.flowbinding.android.view.clicks

class PremiumContentHolder(view: View) : BaseHolder(view) {

    private val cardView = itemView.requireViewById<MaterialCardView>(AppIds.mcvPremiumContent)
    private val iconView = itemView.requireViewById<ImageView>(AppIds.ivPremiumContentIcon)
    private val arrowView = itemView.requireViewById<ImageView>(AppIds.ivpremiumContentArrow)
    private val titleView = itemView.requireViewById<TextView>(AppIds.lblPremiumContentTitle)
    private val textView = itemView.requireViewById<TextView>(AppIds.lblPremiumContentText)

    /**
     * The flow of the previous bind is replaced on every bind, so a rebound holder exposes only the
     * flow of its current item.
     */
    private val subscribedContentFlows: MutableList<Flow<PremiumNavigation>> = mutableListOf()

    /**
     * Read-only view of the backing list; it is empty before the first bind and holds one flow
     * afterwards.
     */
    val subscribedContent: List<Flow<PremiumNavigation>> get() = subscribedContentFlows

    override fun bind(item: ListItem, isAlt: Boolean) {
        // The unchecked cast means bind only accepts a ContentItem; any other ListItem throws
        // ClassCastException.
        item as ListItem.ContentItem
        applyColors(isAlt)

        val resources = itemView.resources

        val iconDrawable = DrawableUtils.getDrawable(itemView.context, item.iconResId)
        iconView.setImageDrawable(iconDrawable)

        // A non-null flavorEditName overrides the title resource, and this displayed text is also
        // the topic name passed to OpenTab, so the two always match.
        titleView.text = item.flavorEditName ?: resources.getString(item.title)

        setSubscribedContent(item, titleView.text.toString())

        textView.text = resources.getString(item.text)
    }

    /**
     * The alt branch gives the card a bordered shape drawable and premium-layer tints, the other
     * branch a plain card colour and decorative-layer tints. Only the arrow tint is set here; its
     * image is chosen in setSubscribedContent.
     */
    private fun applyColors(isAlt: Boolean) {

        when (isAlt) {
            true -> {
                cardView.background = ContextCompat.getDrawable(itemView.context, Drawables.shape_premium_rectangle_with_border)

                iconView.setColorFilter(itemView.context.getThemeColor(ColorRes.PremiumLayer_Foreground))
                arrowView.setColorFilter(itemView.context.getThemeColor(ColorRes.PremiumLayer_HighlightedForeground))
                titleView.setTextColor(itemView.context.getThemeColor(ColorRes.PremiumLayer_HighlightedForeground))
                textView.setTextColor(itemView.context.getThemeColor(ColorRes.PremiumLayer_HighlightedForeground))
            }

            else -> {
                cardView.setCardBackgroundColor(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_MutedForeground))

                iconView.setColorFilter(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_HighlightedForeground))
                arrowView.setColorFilter(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_HighlightedForeground))
                titleView.setTextColor(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_HighlightedForeground))
                textView.setTextColor(itemView.context.getThemeColor(ColorRes.DecorativeFiveLayer_HighlightedForeground))
            }
        }
    }

    private fun setSubscribedContent(
        item: ListItem.ContentItem, title: String
    ) {

        val arrowRight = DrawableUtils.getDrawable(itemView.context, Drawables.ic_arrow_right)
        val lock = DrawableUtils.getDrawable(itemView.context, Drawables.ic_lock)

        // A subscribed item shows the right arrow, and a click opens its destination tab with the
        // shown title and target URL; otherwise the lock is shown and a click asks to open the
        // subscription flow with the item's trigger.
        val navigation: PremiumNavigation = when (item.isSubscribed) {
            true -> {
                arrowView.setImageDrawable(arrowRight)
                PremiumNavigation.OpenTab(
                    destination = item.destination,
                    premiumTopicName = title,
                    topicUrl = item.targetUrl,
                )
            }

            else -> {
                arrowView.setImageDrawable(lock)
                PremiumNavigation.OpenSubscription(
                    trigger = item.trigger,
                )
            }
        }

        // Clicks on itemView make a tap anywhere on the card count, and debounce(500) from
        // app.util filters that stream before it is mapped.
        val clicks = itemView.clicks().debounce(500)
        // Clearing before adding keeps the list at exactly one flow, however many times the holder
        // is rebound.
        subscribedContentFlows.clear()
        subscribedContentFlows.add(SubscribedContentFlow(
            flow = clicks,
            content = navigation,
        ))
    }

    /**
     * Flow adapter that ignores each upstream value and emits the fixed content instead. Each
     * collect call collects the wrapped click flow anew, so nothing is emitted until someone
     * collects.
     */
    private class SubscribedContentFlow(
        private val flow: Flow<Any?>,
        private val content: PremiumNavigation,
    ) : Flow<PremiumNavigation> {

        override suspend fun collect(collector: FlowCollector<PremiumNavigation>) {
            flow.collect(MappingCollector(collector, content))
        }

        private class MappingCollector(
            private val collector: FlowCollector<PremiumNavigation>,
            private val content: PremiumNavigation,
        ) : FlowCollector<Any?> {
            /**
             * The click value is discarded; for example, three debounced clicks yield the same
             * navigation object three times.
             */
            override suspend fun emit(value: Any?) {
                collector.emit(content)
            }
        }
    }
}
