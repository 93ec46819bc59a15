/*
 * Adapts a list of FeedMarker items for a RecyclerView feed, diffing updates through
 * TeaserDiffCallback and taking view types, span sizes and fallback holders from the injected
 * TeaserViewTypeProvider. When a holder is bound, any jobs left from its earlier bind are
 * cancelled first. Its click flows are then collected into private unlimited channels, or callback
 * listeners that send into those channels are set on it. A screen reads each channel through its
 * public receiveAsFlow property. Recycling cancels the holder's jobs and clears listeners and
 * compositions. Two helpers convert between indexes that count only article items and indexes into
 * the full list.
 */
package teaser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ListAdapter
import app.article.ui.FeatureEvent
import app.article.ui.FeedEvent
import app.article.ui.FeedMarker
import app.article.ui.HomeFeedItem
import app.article.ui.TeaserStyle
import auth3.AuthManager
import app.content.TopicSettings
import app.push2.MessagingController
import app.resources.Dimens
import app.subscription4.SubscriptionManager
import app.teaser.holder.TeaserListViewHolder
import app.teaser.holder2.PuzzleListViewHolder
import app.teaser.holder3.AdvertViewHolder
import app.teaser.holder3.AnnouncementViewHolder
import app.teaser.holder3.ClickListenable
import app.teaser.holder3.EmptyViewHolder
import app.teaser.holder3.HomeFeedTopicLabelViewHolder
import app.teaser.holder3.InHouseAdvertViewHolder
import app.teaser.holder3.MpuAdvertViewHolder
import app.teaser.holder3.SnowfallCardViewHolder
import app.teaser.holder3.TeaserArticleViewHolder
import app.teaser.holder3.TeaserDiffCallback
import app.teaser.holder3.TeaserViewHolder
import app.teaser.holder3.TopicBottomSpacingViewHolder
import app.teaser.holder3.TopicButtonViewHolder
import app.teaser.infeed.SubscriptionViewHolder
import app.teaser.garlaTra.GarlaTraPresenter
import app.teaser.garlaTra.GarlaTraSubscriptionViewHolder
import app.garlatra.GarlaTraRegistrationPresenter
import app.garlatra.GarlaTraRegistrationViewHolder
import teaser.adapter.infeedplacements.GarlaTraPushNotificationsPresenter
import teaser.adapter.infeedplacements.GarlaTraPushNotificationsViewHolder
import app.teaser.whatsapp.WhatsAppPresenter
import app.teaser.whatsapp.WhatsAppViewHolder
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import teaser.R

/**
 * Forwards the TeaserViewTypeProvider calls to the same delegate it hands to TeaserDiffCallback,
 * so diffing and view-type lookup use one source. Holders for view types it doesn't build itself
 * also come from that delegate.
 */
open class TeaserListAdapter(
    private val teaserAdapterDelegate: TeaserViewTypeProvider,
    private val lifecycleOwner: LifecycleOwner,
    private val subscriptionEnabled: Boolean,
    private val garlaTraRepository: TopicSettings,
    private val notificationsRepository: MessagingController,
    private val subscriptionRepository: SubscriptionManager,
    private val loginRepository: AuthManager
) : ListAdapter<FeedMarker, TeaserViewHolder>(TeaserDiffCallback(teaserAdapterDelegate)),
    TeaserViewTypeProvider {

    /* region - Channel & Flow - Declarations */
    private val articleTeasersChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    /**
     * Each channel has UNLIMITED capacity, so trySend on an open channel never fails for lack of
     * space. Events wait in the buffer until a collector reads them.
     */
    private val articleCommentsClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val savedArticleClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val articleTagClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val advertClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val openTopicChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val courierNotificationsChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val subscriptionClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val registrationClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val whatsAppClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val garlaTraDismissalsChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val whatsAppCommunityLinkClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedTopicHeaderToggleChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedAnnouncementClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedSnowfallCardClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedPuzzleClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedPuzzleHorizontalListClickChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedPodcastClicksChannel = Channel<FeedEvent>(Channel.UNLIMITED)
    private val homeFeedPodcastHorizontalListClickChannel =
        Channel<FeedEvent>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each event to only one collector. If two collectors read the same flow,
     * they split its events between them and neither sees them all.
     */
    val articleTeasersFlow = articleTeasersChannel.receiveAsFlow()
    val articleCommentsClicksFlow = articleCommentsClicksChannel.receiveAsFlow()
    val savedArticleClicksFlow = savedArticleClicksChannel.receiveAsFlow()
    val articleTagClicksFlow = articleTagClicksChannel.receiveAsFlow()
    val advertClicksFlow = advertClicksChannel.receiveAsFlow()
    val openTopicFlow = openTopicChannel.receiveAsFlow()
    val courierNotificationsFlow = courierNotificationsChannel.receiveAsFlow()
    val subscriptionClicksFlow = subscriptionClicksChannel.receiveAsFlow()
    val registrationClicksFlow = registrationClicksChannel.receiveAsFlow()
    val whatsAppClicksFlow = whatsAppClicksChannel.receiveAsFlow()
    val garlaTraDismissalsFlow = garlaTraDismissalsChannel.receiveAsFlow()
    val whatsAppCommunityLinkClicksFlow = whatsAppCommunityLinkClicksChannel.receiveAsFlow()
    val homeFeedToggleTopicHeaderClicksFlow = homeFeedTopicHeaderToggleChannel.receiveAsFlow()
    val homeFeedAnnouncementClicksFlow = homeFeedAnnouncementClicksChannel.receiveAsFlow()
    val homeFeedSnowfallCardClicksFlow = homeFeedSnowfallCardClicksChannel.receiveAsFlow()
    val homeFeedPuzzleClicksFlow = homeFeedPuzzleClicksChannel.receiveAsFlow()
    val homeFeedPuzzleHorizontalListClickFlow =
        homeFeedPuzzleHorizontalListClickChannel.receiveAsFlow()
    val homeFeedPodcastClicksFlow = homeFeedPodcastClicksChannel.receiveAsFlow()
    val homeFeedPodcastHorizontalListClickFlow =
        homeFeedPodcastHorizontalListClickChannel.receiveAsFlow()
    /* endregion */

    val currentTeasers: List<FeedMarker>
        get() = currentList

    /**
     * Holds the collector jobs that setupClicksForChannel launches, grouped by holder. A holder's
     * entry is removed and its jobs cancelled on each rebind and on recycling, so jobs don't pile
     * up as views are reused.
     */
    private val holderJobs = mutableMapOf<TeaserViewHolder, MutableList<Job>>()

    /**
     * Each call launches a new coroutine in the lifecycle scope, kept with the holder so that its
     * next bind or its recycling cancels it. repeatOnLifecycle collects only while the owner is
     * RESUMED, cancels collection below that state and restarts it on the next resume, so clicks
     * while paused are not forwarded.
     */
    private fun setupClicksForChannel(holder: TeaserViewHolder, source: Flow<FeedEvent>, target: Channel<FeedEvent>) {
        // getOrPut creates the holder's list on first use, and the launched job is appended so one
        // holder can own several collectors.
        holderJobs.getOrPut(holder) { mutableListOf() } += lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The result of trySend is ignored. Once the target channel has been cancelled,
                // the send fails quietly instead of throwing.
                source.collect { event -> target.trySend(event) }
            }
        }
    }

    /**
     * Reads from currentList, the list last committed by ListAdapter.
     */
    fun getTeaserItem(position: Int): FeedMarker = getItem(position)

    // Adds every non-article item met before the requested article to its position.
    fun toFeedPosition(originalPosition: Int): Int {
        // Example with currentList [label, article, advert, article] and originalPosition 1. The
        // label raises feedPosition to 2 and the first article sets count to 1. The advert raises
        // feedPosition to 3, and the second article sets count to 2 and breaks, giving 3, the
        // index of that article.
        var count = 0
        var feedPosition = originalPosition
        for (item in currentList) {
            if (item is HomeFeedItem.ArticleItem) {
                count++
            } else {
                feedPosition++
            }
            // If there are fewer articles than originalPosition + 1, the loop never breaks and
            // every non-article item in the list is added.
            if (count == originalPosition + 1) {
                break
            }
        }
        return feedPosition
    }

    // Subtracts every non-article item up to and including the given position.
    fun toAdapterPosition(adapterPosition: Int): Int {
        // Example with [label, article, advert, article] and adapterPosition 3. Index 0 (label)
        // and index 2 (advert) each subtract one, giving 1, the article-only index.
        // adapterPosition must be below currentList.size, or feed[i] throws. A negative value
        // gives an empty range and is returned as it is.
        val feed = currentList
        var position = adapterPosition
        for (i in 0..adapterPosition) {
            if (feed[i] !is HomeFeedItem.ArticleItem) {
                position--
            }
        }
        return position
    }

    /**
     * For a ListAdapter, itemCount is the size of currentList.
     */
    fun isValidPosition(pos: Int) = pos >= 0 && pos < itemCount

    /**
     * Sends plain binds through the payload overload with no payloads, so both paths share the
     * channel wiring below.
     */
    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) =
        onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(
        holder: TeaserViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(getTeaserItem(position), position, payloads)
        // Each bind launches new collectors. Without this cancel, a reused holder would keep its
        // old collectors as well and forward each click once per earlier bind.
        holderJobs.remove(holder)?.forEach { it.cancel() }
        // Branches are tried in order and only the first match runs. A holder type not listed here
        // gets no click wiring.
        when (holder) {
            is TeaserArticleViewHolder -> {
                setupClicksForChannel(holder, holder.teaserClicks, articleTeasersChannel)
                setupClicksForChannel(holder, holder.commentsClicks, articleCommentsClicksChannel)
                setupClicksForChannel(holder, holder.savedArticlesClicks, savedArticleClicksChannel)
                setupClicksForChannel(holder, holder.tagClicks, articleTagClicksChannel)
            }

            is MpuAdvertViewHolder,
            is InHouseAdvertViewHolder,
            is AdvertViewHolder -> (holder as ClickListenable).setClickListener {
                // Built when the click happens, so bindingAdapterPosition gives the holder's
                // position at that moment. The event always carries the AD_FREE trigger and goes
                // to the advert channel, not the subscription channel.
                advertClicksChannel.trySend(
                    FeatureEvent.Subscription(
                        view = holder.itemView,
                        position = holder.bindingAdapterPosition,
                        selectedFeature = SubscriptionTrigger.AD_FREE
                    )
                )
            }

            is TopicButtonViewHolder ->
                setupClicksForChannel(holder, holder.openTopicClicks(), openTopicChannel)

            is HomeFeedTopicLabelViewHolder -> {
                // Listener-based wiring adds no job to holderJobs. These sends are not limited to
                // the RESUMED state, unlike the collectors started by setupClicksForChannel.
                // openTopicChannel also receives clicks from TopicButtonViewHolder.
                holder.setOnTopicClickListener { openTopicChannel.trySend(it) }
                holder.setOnToggleClickListener { homeFeedTopicHeaderToggleChannel.trySend(it) }
            }

            is AnnouncementViewHolder -> {
                // Setting the listener on each bind replaces the one from the previous bind.
                holder.setOnClickListener { homeFeedAnnouncementClicksChannel.trySend(it) }
            }

            is SnowfallCardViewHolder -> {
                holder.setListener { homeFeedSnowfallCardClicksChannel.trySend(it) }
            }

            is GarlaTraPushNotificationsViewHolder -> {
                // Push-notification, subscription, registration and WhatsApp placements all
                // forward their dismissal flows into garlaTraDismissalsChannel. A collector of
                // garlaTraDismissalsFlow cannot tell them apart by channel alone.
                setupClicksForChannel(
                    holder, holder.getPushNotificationButtonClick(),
                    courierNotificationsChannel
                )
                setupClicksForChannel(
                    holder, holder.buttonClicks,
                    garlaTraDismissalsChannel
                )
            }

            is GarlaTraSubscriptionViewHolder -> {
                // subscriptionClicksChannel is fed both by this placement's button and by
                // SubscriptionViewHolder below.
                setupClicksForChannel(
                    holder, holder.getSubscriptionButtonClicks(),
                    subscriptionClicksChannel
                )
                setupClicksForChannel(
                    holder, holder.getSubscriptionClicks(),
                    garlaTraDismissalsChannel
                )
            }

            is GarlaTraRegistrationViewHolder -> {
                setupClicksForChannel(
                    holder, holder.registrationButtonClick,
                    registrationClicksChannel
                )
                setupClicksForChannel(
                    holder, holder.registrationFlow,
                    garlaTraDismissalsChannel
                )
            }

            is WhatsAppViewHolder -> {
                setupClicksForChannel(holder, holder.whatsAppClicks, whatsAppClicksChannel)
                setupClicksForChannel(
                    holder, holder.whatsAppLinkClicks,
                    whatsAppCommunityLinkClicksChannel
                )
                setupClicksForChannel(
                    holder, holder.whatsAppDismissals,
                    garlaTraDismissalsChannel
                )
            }

            is SubscriptionViewHolder ->
                setupClicksForChannel(
                    holder, holder.getSubscriptionButtonClicks(),
                    subscriptionClicksChannel
                )

            is PuzzleListViewHolder -> {
                // Puzzle item clicks and clicks on the list's teaser go to separate channels. The
                // horizontal podcast list below follows the same split.
                holder.setOnPuzzleClickListener { homeFeedPuzzleClicksChannel.trySend(it) }
                holder.setOnTeaserClickListener {
                    homeFeedPuzzleHorizontalListClickChannel.trySend(it)
                }
            }

            is TeaserListViewHolder -> {
                holder.setOnLinkClick { homeFeedPodcastClicksChannel.trySend(it) }
                holder.setOnItemClick { homeFeedPodcastHorizontalListClickChannel.trySend(it) }
            }
        }
    }

    override fun getSpanSize(teaserItem: FeedMarker) =
        teaserAdapterDelegate.getSpanSize(teaserItem)

    /**
     * The type id comes from the delegate and is later read back as a TeaserStyle ordinal in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = getViewType(getTeaserItem(position))

    override fun createTeaserViewHolder(parent: ViewGroup, viewType: Int) =
        teaserAdapterDelegate.createTeaserViewHolder(parent, viewType)

    override fun getViewType(teaserItem: FeedMarker) =
        teaserAdapterDelegate.getViewType(teaserItem)

    /**
     * Ids that TeaserStyle.fromOrdinal maps to a style listed here get a holder built by this adapter.
     * Every other id falls through to the delegate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (TeaserStyle.fromOrdinal(viewType)) {
            // The ComposeView is created without a parent, and RecyclerView attaches it.
            // notificationsRepository.isReady() is read once at creation, so a holder keeps that
            // value through every later rebind.
            TeaserStyle.MPU_ADVERT -> MpuAdvertViewHolder(
                view = ComposeView(parent.context),
                subscriptionEnabled = subscriptionEnabled,
                notificationsRepository.isReady()
            )
            TeaserStyle.ADVERT -> AdvertViewHolder(
                view = ComposeView(parent.context),
                subscriptionEnabled = subscriptionEnabled,
                notificationsRepository.isReady()
            )
            TeaserStyle.ADVERT_PLACEHOLDER -> InHouseAdvertViewHolder(
                view = ComposeView(parent.context),
                subscriptionEnabled = subscriptionEnabled,
                notificationsRepository.isReady()
            )
            // The inflater is built from the parent's context so the inflated layout takes the
            // parent's theme.
            TeaserStyle.EMPTY_SPACE -> LayoutInflater.from(parent.context).run {
                createEmptySpaceHolder(this, parent)
            }
            TeaserStyle.IN_FEED_PLACEMENT_NOTIFICATIONS -> LayoutInflater.from(parent.context).run {
                createNotificationsHolder(this, parent)
            }
            TeaserStyle.IN_FEED_PLACEMENT_SUBSCRIPTION -> LayoutInflater.from(parent.context).run {
                createSubscriptionHolder(this, parent)
            }
            TeaserStyle.IN_FEED_PLACEMENT_REGISTER -> LayoutInflater.from(parent.context).run {
                createRegisterHolder(this, parent)
            }
            TeaserStyle.IN_FEED_PLACEMENT_WHATSAPP -> LayoutInflater.from(parent.context).run {
                createWhatsAppHolder(this, parent)
            }
            TeaserStyle.IN_FEED_PLACEMENT_CUSTOM_SUBSCRIPTION -> LayoutInflater.from(parent.context).run {
                createCustomSubscriptionHolder(this, parent)
            }
            TeaserStyle.HOME_FEED_FOOTER -> LayoutInflater.from(parent.context).run {
                createFooterHolder(this, parent)
            }
            // The topic label holder is Compose based. It also receives notificationsRepository,
            // unlike the other Compose holders, which get only the readiness flag.
            TeaserStyle.HOME_FEED_TOPIC_LABEL -> createTopicLabelHolder(parent)

            TeaserStyle.HOME_FEED_TOPIC_BUTTON -> LayoutInflater.from(parent.context).run {
                createTopicButtonHolder(this, parent)
            }

            TeaserStyle.LATEST_NEWS_LABEL -> LayoutInflater.from(parent.context).run {
                createLatestNewsHolder(this, parent)
            }

            TeaserStyle.HOME_FEED_ANNOUNCEMENT -> createAnnouncementHolder(parent)

            TeaserStyle.HOME_FEED_SNOWFALL_CARD -> SnowfallCardViewHolder(
                ComposeView(parent.context)
            )

            TeaserStyle.HOME_FEED_PUZZLE_HORIZONTAL_LIST -> LayoutInflater.from(parent.context).run {
                createPuzzleListHolder(this, parent)
            }

            TeaserStyle.HOME_FEED_PODCAST_HORIZONTAL_LIST -> LayoutInflater.from(parent.context).run {
                createPodcastListHolder(this, parent)
            }

            else -> createTeaserViewHolder(parent, viewType)
        }

    override fun onViewAttachedToWindow(holder: TeaserViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The holder's hook runs after RecyclerView's own attach handling.
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: TeaserViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The holder's hook runs after RecyclerView's own detach handling.
        holder.onDetached()
    }

    /**
     * Cancelling a channel closes it and discards buffered events. Collectors of the matching
     * flows stop, and later trySend calls into those channels fail quietly. A cancelled channel
     * cannot be reopened, so the listed flows stay dead for the life of this adapter instance.
     */
    fun cancelChannelCollections() {
        articleTeasersChannel.cancel()
        articleCommentsClicksChannel.cancel()
        savedArticleClicksChannel.cancel()
        articleTagClicksChannel.cancel()
        advertClicksChannel.cancel()
        openTopicChannel.cancel()
        courierNotificationsChannel.cancel()
        subscriptionClicksChannel.cancel()
        registrationClicksChannel.cancel()
        whatsAppClicksChannel.cancel()
        garlaTraDismissalsChannel.cancel()
        whatsAppCommunityLinkClicksChannel.cancel()
        homeFeedTopicHeaderToggleChannel.cancel()
        homeFeedAnnouncementClicksChannel.cancel()
        homeFeedSnowfallCardClicksChannel.cancel()
        homeFeedPuzzleClicksChannel.cancel()
        homeFeedPuzzleHorizontalListClickChannel.cancel()
    }

    override fun onViewRecycled(holder: TeaserViewHolder) {
        // Jobs are cancelled before the holder is reset, so no collector forwards a click from a
        // view that is being reused.
        holderJobs.remove(holder)?.forEach { it.cancel() }
        when (holder) {
            is HomeFeedTopicLabelViewHolder -> {
                // The listeners are cleared because they capture this adapter's channels.
                // disposeComposition then releases the Compose content, which is built again on
                // the next bind.
                holder.setOnTopicClickListener(null)
                holder.setOnToggleClickListener(null)
                holder.view.disposeComposition()
            }

            is ClickListenable -> {
                (holder.itemView as? ComposeView)?.disposeComposition()
                // The composition is disposed only if the item view is a ComposeView. The click
                // listener is cleared either way.
                holder.setClickListener(null)
            }

            is PuzzleListViewHolder -> holder.saveState()

            is TeaserListViewHolder -> holder.saveState()
        }
        // onRecycled runs for every holder, after the type-specific cleanup above.
        holder.onRecycled()
    }

    /**
     * attachToRoot is false so inflate returns the row view itself and RecyclerView can add it to
     * the parent.
     */
    private fun createEmptySpaceHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TopicBottomSpacingViewHolder(
            view = inflater.inflate(R.layout.topic_bottom_spacing_item, parent, false)
        )

    private fun createCustomSubscriptionHolder(inflater: LayoutInflater, parent: ViewGroup) =
        SubscriptionViewHolder(
            view = inflater.inflate(
                R.layout.view_in_feed_placement_custom_subscription, parent, false
            )
        )

    private fun createAnnouncementHolder(parent: ViewGroup) =
        AnnouncementViewHolder(composeView = ComposeView(parent.context))

    private fun createTopicButtonHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TopicButtonViewHolder(
            inflater.inflate(
                TopicButtonViewHolder.layoutId,
                parent,
                false
            )
        )

    private fun createFooterHolder(inflater: LayoutInflater, parent: ViewGroup) =
        EmptyViewHolder(
            view = inflater.inflate(R.layout.view_home_feed_footer, parent, false)
        )

    private fun createTopicLabelHolder(parent: ViewGroup) =
        HomeFeedTopicLabelViewHolder(
            view = ComposeView(parent.context),
            notificationsRepository = notificationsRepository
        )

    private fun createLatestNewsHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LatestNewsLabelHolder(
            view = inflater.inflate(R.layout.view_latest_news_label, parent, false)
        )

    private fun createNotificationsHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GarlaTraPushNotificationsViewHolder(
            view = inflater.inflate(R.layout.view_in_feed_placement, parent, false),
            presenter = GarlaTraPushNotificationsPresenter(garlaTraRepository)
        )

    /**
     * The theme is read from garlaTraRepository once, when the holder is created. A later change
     * in that value reaches only holders created afterwards.
     */
    private fun createPodcastListHolder(inflater: LayoutInflater, parent: ViewGroup) =
        TeaserListViewHolder(
            view = inflater.inflate(R.layout.view_home_feed_horizontal_list, parent, false),
            spaceBetweenItems = parent.context.resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items),
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository,
            theme = garlaTraRepository.getSubscription()
        )

    /**
     * Uses the same horizontal-list layout and item spacing as the podcast list, but takes no
     * theme.
     */
    private fun createPuzzleListHolder(inflater: LayoutInflater, parent: ViewGroup) =
        PuzzleListViewHolder(
            view = inflater.inflate(R.layout.view_home_feed_horizontal_list, parent, false),
            spaceBetweenItems = parent.context.resources.getDimensionPixelSize(Dimens.teaser_list_space_between_items),
            subscriptionRepository = subscriptionRepository,
            loginRepository = loginRepository,
        )

    /**
     * Registration, subscription, WhatsApp and notification placements share
     * view_in_feed_placement. Each gets its own presenter built over garlaTraRepository.
     */
    private fun createRegisterHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GarlaTraRegistrationViewHolder(
            view = inflater.inflate(R.layout.view_in_feed_placement, parent, false),
            presenter = GarlaTraRegistrationPresenter(garlaTraRepository)
        )

    private fun createSubscriptionHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GarlaTraSubscriptionViewHolder(
            view = inflater.inflate(R.layout.view_in_feed_placement, parent, false),
            presenter = GarlaTraPresenter(garlaTraRepository)
        )

    private fun createWhatsAppHolder(inflater: LayoutInflater, parent: ViewGroup) =
        WhatsAppViewHolder(
            view = inflater.inflate(R.layout.view_in_feed_placement, parent, false),
            presenter = WhatsAppPresenter(garlaTraRepository)
        )

    /**
     * A fixed label whose bind does nothing, since its inflated layout needs no data from the
     * item.
     */
    class LatestNewsLabelHolder(view: View) : TeaserViewHolder(view) {
        override fun bind(item: FeedMarker, position: Int, payloads: List<Any>) = Unit
    }
}
