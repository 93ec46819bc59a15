/*
 * Binds the header row of the puzzle list: a join or manage button, an optional back button, a
 * themed header image and the title texts. Construction pads the top by the status bar height.
 * Each bind casts the item to a header item and rebuilds the subscriptions list from scratch.
 * Every click source passes through debounce(500) and is wrapped in a private flow class that
 * turns each click into a fixed PuzzleEvent. These flows are cold, so nothing is emitted until
 * something that reads subscriptions collects them.
 */
package puzzle.ui.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import app.digest.content.TeaserItem
import app.features.Audience
import app.resources.Drawables
import app.resources.StringRes
import app.view.extensions.getFlavoredDrawable
import app.view.extensions.loadImage
import app.view.extensions.setVisibleIf
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.util.SubscriptionTrigger
import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import puzzle.adapter.PuzzleEvent
import puzzles.DrawableIds
import puzzles.PuzzleIds
import reactivecircus.flowbinding.android.view.clicks

/**
 * showBackButton is fixed for the life of the holder, so the back button's visibility and its flow
 * come out the same on every bind.
 */
class PuzzleHeaderHolder(
    private val showBackButton: Boolean,
    itemView: View
) : PuzzleHolder(itemView) {

    companion object

    private val joinManageButton: MaterialButton = itemView.requireViewById(PuzzleIds.btnJoinManage)
    private val backButton: AppCompatImageView = itemView.requireViewById(PuzzleIds.btnBack)
    private val headerImage: AppCompatImageView = itemView.requireViewById(PuzzleIds.ivPuzzleHeader)
    private val titleView: TextView = itemView.requireViewById(PuzzleIds.lblPuzzleHeaderTitle)
    private val subtitleView: TextView = itemView.requireViewById(PuzzleIds.lblPuzzleHeaderText)

    /**
     * Cleared and refilled in setupButton. After a bind it holds one join or manage flow, plus a
     * back flow when showBackButton is true.
     */
    override val subscriptions = mutableListOf<Flow<PuzzleEvent>>()


    init {
        // Push the header content below the status bar.
        val statusBarHeight = getStatusBarHeight()
        // Replaces the layout's top padding rather than adding to it, and keeps the left, right
        // and bottom padding as they were.
        itemView.setPadding(
            itemView.paddingLeft,
            statusBarHeight,
            itemView.paddingRight,
            itemView.paddingBottom
        )
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform dimension is not found, so the height falls
        // back to 0 and the header gets no extra top padding.
        val resourceId = itemView.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) itemView.resources.getDimensionPixelSize(resourceId) else 0
    }


    private fun setupButton(isSubscribed: Boolean) {
        // Cleared first so a recycled holder does not keep flows from the item it showed before.
        // For example, subscribed with showBackButton true yields [manage flow, back flow].
        subscriptions.clear()
        if (isSubscribed) {
            joinManageButton.text = itemView.resources.getText(StringRes.button_manage)
            joinManageButton.icon = AppCompatResources.getDrawable(itemView.context, Drawables.ic_gear)
            val flow = ManageButtonFlow(joinManageButton.clicks().debounce(500))
            subscriptions.add(flow)
        } else {
            joinManageButton.text = itemView.resources.getText(StringRes.button_join)
            joinManageButton.icon = AppCompatResources.getDrawable(itemView.context, Drawables.ic_plus)

            val flow = JoinButtonFlow(joinManageButton.clicks().debounce(500))
            subscriptions.add(flow)
        }

        backButton.setVisibleIf { showBackButton }
        if (showBackButton) {
            val flow = BackButtonFlow(backButton.clicks().debounce(500))
            subscriptions.add(flow)
        }
    }

    private fun setTitles(title: String, subtitle: String) {
        titleView.text = title
        subtitleView.loadImage(subtitle)
    }

    private fun setHeaderImage(theme: Audience) {
        val image = itemView.context.getFlavoredDrawable(DrawableIds.ic_header_puzzle,
            theme
        )
        headerImage.setImageDrawable(image)
    }

    override fun bind(item: TeaserItem, isAlt: Boolean) {
        // Throws ClassCastException if the adapter hands this holder anything other than a
        // HeaderItem.
        with(item as TeaserItem.HeaderItem) {
            setupButton(isSubscribed)
            setHeaderImage(theme)
            setTitles(title, subtitle)
        }
    }

    /**
     * Maps each debounced click to OpenManage. JoinButtonFlow and BackButtonFlow below follow the
     * same pattern, each with its own event.
     */
    private class ManageButtonFlow(private val source: Flow<Unit>) : Flow<PuzzleEvent.OpenManage> {
        override suspend fun collect(collector: FlowCollector<PuzzleEvent.OpenManage>) {
            source.collect { collector.emit(PuzzleEvent.OpenManage) }
        }
    }

    private class JoinButtonFlow(private val source: Flow<Unit>) :
        Flow<PuzzleEvent.OpenSubscription> {
        override suspend fun collect(collector: FlowCollector<PuzzleEvent.OpenSubscription>) {
            source.collect {
                collector.emit(PuzzleEvent.OpenSubscription(SubscriptionTrigger.CROSSWORDS))
            }
        }
    }

    private class BackButtonFlow(private val source: Flow<Unit>) : Flow<PuzzleEvent.BackPressed> {
        override suspend fun collect(collector: FlowCollector<PuzzleEvent.BackPressed>) {
            source.collect { collector.emit(PuzzleEvent.BackPressed) }
        }
    }
}
