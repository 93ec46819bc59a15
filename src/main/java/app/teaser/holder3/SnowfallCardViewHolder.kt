/*
 * Renders a feed card that shows and toggles the snowfall setting as Compose content in a
 * ComposeView. The view model and tracker come lazily from an application-level Hilt entry point
 * on first use inside the composition. Content collects the view model's state for the switch,
 * sends closing as an ItemEvent.Dismiss to the listener, and on toggle launches a coroutine that
 * saves the value and then records the change.
 */
package app.teaser.holder3

import app.analytics3.PersonalisationTracker
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import teaser.components.HomeFeedSnowfallCard
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import app.article.ui.ItemEvent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import provider.Provider2
import res.ResourceIds
import snowfall.SnowfallState
import snowfall.SnowfallViewModel

/**
 * Renders the [HomeFeedSnowfallCard] user facing card for turning snowfall on or off on the homefeed
 *
 * @constructor
 *
 * @param composeView view that the card will be bound to
 */
public class SnowfallCardViewHolder(public val composeView: ComposeView) : TeaserViewHolder(composeView) {

    /**
     * Resolved once per holder, on first access during composition, and reused across later binds.
     */
    public val viewModel: SnowfallViewModel by lazy {
        EntryPointAccessors.fromApplication(composeView.context.applicationContext, Provider2::class.java).tracker()
    }
    public val repository: PersonalisationTracker by lazy {
        EntryPointAccessors.fromApplication(composeView.context.applicationContext, Provider2::class.java).personalisationTracker()
    }

    /**
     * setListener takes an (ItemEvent) -> Unit, which fits this Dismiss-typed field because
     * function parameters are contravariant.
     */
    private var listener: ((ItemEvent.Dismiss) -> Unit)? = null

    init {
        composeView.id = ResourceIds.lblTopicName
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) {
        // Any other item type throws ClassCastException.
        val snowfall = item as HomeFeedItem.SnowfallNoticeItem

        composeView.setContent {
            // SnowfallState() is shown until the flow delivers, and collection pauses while the
            // lifecycle is below STARTED.
            val snowfallState by viewModel.state.collectAsStateWithLifecycle(SnowfallState())
            // This scope is cancelled when the composition leaves, which also cancels a toggle
            // still in progress.
            val coroutineScope = rememberCoroutineScope()

            key(Unit) {
                HomeFeedSnowfallCard(
                    isOn = snowfallState.isEnabled,
                    onClose = {
                        listener?.invoke(
                            ItemEvent.Dismiss(
                                composeView,
                                bindingAdapterPosition,
                            ),
                        )
                    },
                    onToggle = { isEnabled ->
                        coroutineScope.launch {
                            // Tracking runs only after setEnabled returns in the same coroutine,
                            // so a failing save records nothing.
                            viewModel.setEnabled(isEnabled)
                            repository.trackSettingToggled(
                                isEnabled,
                                PersonalisationTracker.PersonalisationTrigger.HomeFeed,
                            )
                        }
                    },
                )
            }
        }
    }

    public fun setListener(listener: ((ItemEvent) -> Unit)?) {
        this.listener = listener
    }
}
