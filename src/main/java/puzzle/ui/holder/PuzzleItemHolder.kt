/*
 * Binds one puzzle teaser card: colors chosen by the alt flag, an icon loaded by Glide, title and
 * body text, and the single click event the card emits. bind casts the item to a content item,
 * then runs applyColors before loadIcon and setSubscribedContent. setSubscribedContent uses the
 * item's subscription, registration, subscribed and logged-in flags to decide whether the arrow
 * shows a lock and which PuzzleEvent a click sends. It then replaces the subscriptions list with
 * one flow that emits that event for each debounced click on the whole item view.
 */
package puzzle.ui.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.digest.content.TeaserItem
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.Drawables
import androidx.core.content.ContextCompat.getColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import com.jaltevio.domain.util.SubscriptionTrigger
import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import puzzle.adapter.PuzzleEvent
import puzzles.PuzzleIds
import reactivecircus.flowbinding.android.view.clicks

class PuzzleItemHolder(itemView: View) : PuzzleHolder(itemView) {
    private val cardView: MaterialCardView = itemView.requireViewById(PuzzleIds.mcvPuzzleItem)
    private val iconView: ImageView = itemView.requireViewById(PuzzleIds.ivPuzzleContentIcon)
    private val arrowView: ImageView = itemView.requireViewById(PuzzleIds.ivPuzzleContentArrow)
    private val titleView: TextView = itemView.requireViewById(PuzzleIds.lblPuzzleContentTitle)
    private val contentTextView: TextView = itemView.requireViewById(PuzzleIds.lblPuzzleContentText)

    /**
     * Holds exactly one flow after each bind, namely the one built in setSubscribedContent.
     */
    override val subscriptions = mutableListOf<Flow<PuzzleEvent>>()

    override fun bind(item: TeaserItem, isAlt: Boolean) {
        // Throws ClassCastException for anything other than a ContentItem.
        with(item as TeaserItem.ContentItem) {
            applyColors(isAlt)
            loadIcon(iconUrl)
            titleView.text = title
            setSubscribedContent(item)
            contentTextView.text = text
        }
    }

    private fun applyColors(isAlt: Boolean) {
        // The alt branch swaps in a bordered drawable as the card's background. The other branch
        // sets only the card background color, so the two branches style the card through
        // different properties.
        if (isAlt) {
            cardView.background = ContextCompat.getDrawable(
                itemView.context,
                Drawables.shape_premium_rectangle_with_border,
            )
            // The icon gets the premium foreground color, while the arrow, title and body text get
            // the highlighted premium foreground.
            iconView.setColorFilter(getColor(
                itemView.context,
                ColorRes.PremiumLayer_Foreground
            ))

            arrowView.setColorFilter(
                getColor(
                    itemView.context,
                    ColorRes.PremiumLayer_HighlightedForeground
                )
            )
            titleView.setTextColor(
                getColor(
                    itemView.context,
                    ColorRes.PremiumLayer_HighlightedForeground
                )
            )
            contentTextView.setTextColor(
                getColor(
                    itemView.context,
                    ColorRes.PremiumLayer_HighlightedForeground
                )
            )
        } else {
            // Here all four foreground views share one highlighted color, and only the card
            // background uses the muted color.
            cardView.setCardBackgroundColor(
                getColor(
                    itemView.context,
                    ColorRes.DecorativeTwoLayer_MutedForeground
                )
            )

            iconView.setColorFilter(
                getColor(
                    itemView.context,
                    ColorRes.DecorativeTwoLayer_HighlightedForeground
                )
            )
            arrowView.setColorFilter(
                getColor(
                    itemView.context,
                    ColorRes.DecorativeTwoLayer_HighlightedForeground
                )
            )
            titleView.setTextColor(
                getColor(
                    itemView.context,
                    ColorRes.DecorativeTwoLayer_HighlightedForeground
                )
            )
            contentTextView.setTextColor(
                getColor(
                    itemView.context,
                    ColorRes.DecorativeTwoLayer_HighlightedForeground
                )
            )
        }
    }

    // Picks the click event and arrow icon: locked items lead to subscription or registration.
    private fun setSubscribedContent(item: TeaserItem.ContentItem) {
        val drawableArrowRight = AppCompatResources.getDrawable(itemView.context, Drawables.ic_arrow_right)
        val drawableLock = AppCompatResources.getDrawable(itemView.context, Drawables.ic_lock)
        // Subscription is checked before registration. An item needing both, with isSubscribed
        // false, shows the lock and sends OpenSubscription even when isLogged is true. Items
        // needing neither always get the plain arrow and OpenPuzzle.
        val event = with(item) {
            when {
                item.isSubscriptionRequired -> {
                    when {
                        item.isSubscribed -> {
                            arrowView.setImageDrawable(drawableArrowRight)
                            PuzzleEvent.OpenPuzzle(item)
                        }

                        else -> {
                            arrowView.setImageDrawable(drawableLock)
                            PuzzleEvent.OpenSubscription(SubscriptionTrigger.CROSSWORDS)
                        }
                    }
                }

                item.isRegistrationRequired -> {
                    when {
                        item.isLogged -> {
                            arrowView.setImageDrawable(drawableArrowRight)
                            PuzzleEvent.OpenPuzzle(item)
                        }

                        else -> {
                            arrowView.setImageDrawable(drawableLock)
                            PuzzleEvent.OpenRegistration(item)
                        }
                    }
                }

                else -> {
                    arrowView.setImageDrawable(drawableArrowRight)
                    PuzzleEvent.OpenPuzzle(item)
                }
            }
        }
        // The event is chosen once per bind, so every click until the next bind emits that same
        // event object.
        val flow = SubscribedContentFlow(source = itemView.clicks().debounce(500), event = event)
        // Clearing before adding keeps exactly one flow. Without it, a recycled holder would also
        // emit the previous item's event.
        subscriptions.clear()
        subscriptions.add(flow)
    }

    private fun loadIcon(iconUrl: String) {
        val iconSize =
            itemView.resources.getDimensionPixelSize(Dimens.viewMarginExtraLarge)
        Glide.with(itemView).load(iconUrl).apply(RequestOptions().override(iconSize))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false;
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Tints the loaded drawable before Glide sets it on iconView. Returning false
                    // means Glide still performs that set itself.
                    val color = ResourcesCompat.getColor(
                        itemView.resources,
                        ColorRes.HintLayer_HighlightedForeground,
                        itemView.context.theme
                    )
                    resource?.setTint(color)
                    return false
                }
            }).into(iconView)
    }

    /**
     * Unlike the header's flows, this one emits whatever event it was built with, once per
     * emission from source.
     */
    private class SubscribedContentFlow(
        private val source: Flow<Unit>,
        private val event: PuzzleEvent
    ) : Flow<PuzzleEvent> {
        override suspend fun collect(collector: FlowCollector<PuzzleEvent>) {
            source.collect {
                collector.emit(event)
            }
        }
    }
}
