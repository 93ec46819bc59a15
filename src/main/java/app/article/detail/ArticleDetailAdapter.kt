/*
 * Turns the article content list held by an ArticleContentBuilder into RecyclerView rows. The host
 * passes the article's items into setContent, which populates the builder. getItemViewType maps
 * each item at a position to a numeric view type. onCreateViewHolder builds the matching holder,
 * and onBindViewHolder hands the item, the click relay and the cache to it. The refresh, insert
 * and remove methods change the builder first, or look positions up in it, and then send the
 * matching notify call. After clearContent the builder is null: the count drops to 0 and most of
 * those methods do nothing.
 */
package app.article.detail

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.article.content.ArticleContentBuilder
import app.article.links.toPlacementContent
import app.comments.count.CommentCountView
import app.di3.ArticleComponent
import app.feed.model.ArticleElementType
import app.feed.model.ShareTarget
import app.features.Entitlement
import app.logging.DomainChecker
import app.logging.FeatureToggle
import app.res.R
import app.res.LayoutIds
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import app.content.DisplayController
import app.content.UserSession
import app.ui.binding.PaywallContentTypeBinding
import app.ui.binding.PaywallLockedContentTypeBinding
import app.ui.binding.LorroRenBinding
import app.ui.binding.WebContentBinding
import article.holder.ActionBarContentHolder
import article.holder.ArticlePrimaryTagHolder
import article.holder.BlankHolder
import article.holder.BottomActionBarHolder
import article.holder.CommentCountHolder
import article.holder.ContentViewHolder
import article.holder.FactboxViewHolder
import article.holder.GalleryCoverHolder
import article.holder.ImageContentHolder
import article.holder.ImageCoverHolder
import article.holder.ImageCreditHolder
import article.holder.InHouseMpuAdvertHolder
import article.holder.LazyMpuAdvertHolder
import article.holder.LeadMediaHolder
import article.holder.LockedContentHolder
import article.holder.MoreTagsHolder
import article.holder.MpuAdvertHolder
import article.holder.GarlaTraHolder
import article.holder.ParagraphContentHolder
import article.holder.PaywallContentHolder
import article.holder.PlaceholderHolder
import article.holder.PremiumSubtypeHolder
import article.holder.LorroRenHolder
import article.holder.SocialContentViewHolder
import article.holder.SpacerHolder
import article.holder.SpacerViewHolder
import article.holder.SubscriptionButtonHolder
import article.holder.TaboolaAdHolder
import article.holder.TweetHolder
import article.holder.VideoCoverHolder
import article.holder.WebContentViewHolder
import article.holder.WhatsAppPlacementHolder
import article.holder.YoutubeCoverHolder
import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ContentInHouseMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentLazyMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.NotificationsPlacementContent
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.fragment.adapter.content.PaywallContent
import com.jaltevio.article.fragment.adapter.content.PrimaryTagPlacementContent
import com.jaltevio.article.fragment.adapter.content.TorneVelItemContent
import com.jaltevio.article.fragment.adapter.content.TorneVelTitleContent
import com.jaltevio.article.fragment.adapter.content.TopSpacingContent
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.article.fragment.adapter.content.WhatsAppPlacementContent
import com.jaltevio.article.fragment.cover.ArticleContentCoverView
import com.jaltevio.article.fragment.leadmedia.LeadMediaContainer
import com.jaltevio.article.fragment.leadmedia.LeadMediaHost
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.LorroRenContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.domain.util.SubscriptionTrigger
import viewmodel.ArticleEvent
import relay.EventRelay
import overflow.ImageContentView
import app.article.moretags.MoreTagsView
import logging.Logger
import injection.ComponentResolver
import allowance.Allowance

/**
 * Every holder shares the constructor's collaborators. The clicks relay is the single outlet for
 * user actions, and placement and paywall holders publish ArticleEvent values to it from their
 * callbacks.
 */
class ArticleDetailAdapter(
    context: Context,
    private val configRepository: UserSession,
    private val flavorConfig: AppConfig,
    private val articleUi: ArticleUi,
    private val clicks: EventRelay<ArticleEvent>,
    private val adapterContentCache: ArticleContentCache,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val subscriptionRepository: SubscriptionManager,
    private val networkChecker: FeatureToggle,

    private val domainChecker: DomainChecker,
    private val paywallRepository: DisplayController,
) : RecyclerView.Adapter<ContentViewHolder>() {

    // Article component, resolved lazily from the application context
    private val dependenciesLazy = lazy { resolveDependencies(context) }
    /**
     * The first access happens when onCreateViewHolder builds a holder that needs the component,
     * so the lookup does not run at construction.
     */
    private val dependencies by dependenciesLazy

    /**
     * Computed once when the adapter is built, so later changes to subscription or paywall state
     * do not update it. It is true only when isDarkMode is true, the user is not subscribed and
     * the paywall is not locked; for example, a subscribed user gives false. setContent passes it
     * to the builder as isTaboolaEnabled.
     */
    private val isMpuEnabled = configRepository.isDarkMode &&
        !subscriptionRepository.isSubscribed() && !isPaywallLocked
    /**
     * Holds the advert provider from the last setContent call. It is null when none was given or
     * when the article was locked.
     */
    private var mpuFactory: SlotContentProvider? = null

    /**
     * A getter, so it reads the paywall repository each time it is used. Locked means the paywall
     * is showing and its state is Allowance.Locked.
     */
    private val isPaywallLocked get() = paywallRepository.isShowing() && paywallRepository.state is Allowance.Locked

    init {
        // RecyclerView only lets stable ids be switched on before any observer is registered, so
        // it is done at construction. getItemId supplies the ids.
        setHasStableIds(true)
    }

    /**
     * The builder owns the ordered item list that backs every position in this adapter. Its
     * subscription flags are read once here. clearContent sets it to null.
     */
    private var contentCollection: ArticleContentBuilder? = ArticleContentBuilder(
        subscriptionEnabled = flavorConfig.isOfflineEnabled,
        subscriptionActive = subscriptionRepository.isSubscribed()
    )

    /**
     * Returns the view type for the builder-made item kinds, or -1 when the item is not one of
     * them. getItemViewType then falls back to matching the domain content types. A lead item
     * becomes 1 for opinion articles and 0 otherwise.
     */
    private fun resolveContentViewType(position: Int): Int {
        val content = contentCollection?.getContent(position)
        return when (content) {
            is LeadContent -> getLeadOffset()
            is ContentMpuAdvert -> 8
            is ContentLazyMpuAdvert -> 33
            is ContentInHouseMpuAdvert -> 34
            is LoadingContent -> 9
            is TorneVelTitleContent -> 10
            is TorneVelItemContent -> 11
            is MoreTagsContent -> 22
            is WebContent -> 12
            is CommentCountContent -> 13
            is ImageCreditContent -> 14
            is LastParagraphSpacingContent -> 16
            is BottomSpacingContent -> 15
            is OverFlowingContent -> 21
            is ActionBarContent -> 24
            is BottomActionBarContent -> 26
            is LorroRenContent -> 27
            is PrimaryTagPlacementContent -> 28
            is WhatsAppPlacementContent -> 29
            is NotificationsPlacementContent -> 30
            is PaywallContent -> 25
            is LockedContent -> 32
            is TopSpacingContent -> 31
            else -> -1
        }
    }

    /**
     * 0 selects the LeadMediaContainer view in onCreateViewHolder and 1 selects LeadMediaHost.
     */
    private fun getLeadOffset(): Int =
        if (articleUi.isOpinion) 1 else 0

    /**
     * Used by the comment-count and action-bar holders, and true only when a trial is active and
     * the article has comments enabled.
     */
    private fun isLeadEnabled(): Boolean =
        configRepository.isTrialActive && articleUi.commentsEnabled

    /**
     * Returns -1 whatever the message is. onCreateViewHolder sends -1 to the fallback holder.
     */
    private fun getUnknownContentType(detailMessage: String): Int = -1

    /**
     * A subtype matching the YouTube element type gives 3 (YoutubeCoverHolder); any other subtype
     * gives 20 (VideoCoverHolder).
     */
    private fun getVideoViewType(videoSubType: String): Int =
        if (videoSubType.matchesYoutubeType()) 3
        else 20

    private fun String.matchesYoutubeType() = ArticleElementType.YOUTUBE_VIDEO.matchesType(this)

    /**
     * Rebinds whatever item sits at position 2, then the bottom action bar if the builder reports
     * an index for it.
     */
    fun refreshPlacements() {
        notifyItemChanged(2)
        contentCollection?.indexOfBottomActionBar()?.let { actionBarIndex ->
            notifyItemChanged(actionBarIndex)
        }
    }

    /**
     * Only the first component of the lookup result, the index, is used. Nothing is notified when
     * the builder finds no advert for the slot.
     */
    fun refreshMpuAdvert(slot: Int) {
        contentCollection?.findMpuAdvert(slot)?.let { (index) ->
            notifyItemChanged(index)
        }
    }

    /**
     * Rebinds the primary-tag placement row, if the builder has one.
     */
    fun refreshFeedItem() {
        contentCollection?.indexOfPrimaryTag()?.let { primaryTagPosition ->
            notifyItemChanged(primaryTagPosition)
        }
    }

    /**
     * Only a positive index is notified, so an item at position 0 or a negative result is skipped.
     */
    fun refreshTaboolaItem() {
        contentCollection?.indexOfType(TorneVelItemContent::class)?.takeIf { it > 0 }?.let { position ->
            Logger.withTag("ArticleDetails").debug("Adapter Taboola item refreshed")
            notifyItemChanged(position)
        }
    }

    /**
     * Requires a non-null builder, because !! throws after clearContent. Each bind passes the item
     * currently at the position, so holders must cope with being rebound with different content.
     */
    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bindAll(
            clicks,
            adapterContentCache,
            articleUi,
            contentCollection!!.getContent(position)
        )
    }

    /**
     * Each case here mirrors a number from getItemViewType or resolveContentViewType. A number
     * with no case, including -1 for unknown content, ends in the blank fallback holder, so every
     * new item kind needs entries in both places.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            // Types 0 and 1 share a holder class and differ only in the view they host.
            0 -> LeadMediaHolder(createLeadMediaView(context), dependencies)

            1 -> LeadMediaHolder(createVideoLeadView(context), dependencies)

            2 -> {
                ParagraphContentHolder(
                    inflater.inflate(
                        LayoutIds.article_detail_patagraph,
                        parent,
                        false
                    ), dependencies
                )
            }

            // Tweet, social embed and fallback rows are wrapped in the same centred margin layout
            // from the companion.
            7 -> {
                TweetHolder(createMarginLayout(parent), networkChecker)
            }

            6 -> {
                SocialContentViewHolder(createMarginLayout(parent), dependencies, lifecycleScope)
            }

            13 -> {
                CommentCountHolder(
                    CommentCountView(context),
                    isLeadEnabled(),
                    dependencies,
                    lifecycleScope
                )
            }

            // The last argument of the three advert holders is true when the topic repository
            // holds at least one topic, read when the holder is created.
            8 -> MpuAdvertHolder(
                ComposeView(context),
                flavorConfig.isOfflineEnabled,
                articleUi.articleStyle,
                flavorConfig.subscription,
                dependencies.topicRepository().topics.isNotEmpty()
            )

            33 -> LazyMpuAdvertHolder(
                ComposeView(context),
                flavorConfig.isOfflineEnabled,
                articleUi.articleStyle,
                dependencies.topicRepository().topics.isNotEmpty()
            )

            34 -> InHouseMpuAdvertHolder(
                ComposeView(context),
                flavorConfig.subscription,
                flavorConfig.isOfflineEnabled,
                articleUi.articleStyle,
                dependencies.topicRepository().topics.isNotEmpty()
            )

            // Video and image covers are built in helpers that share the cover view setup.
            20, 3 -> createVideoCover(
                inflater,
                parent,
                dependencies,
                viewType
            )

            4, 5 -> createImageCover(
                inflater,
                parent,
                viewType,
                dependencies
            )

            24 -> {
                ActionBarContentHolder(
                    inflater.inflate(LayoutIds.article_content_actionbar, parent, false),
                    isLeadEnabled(),
                    dependencies.subscriptionChecker(),
                    !articleUi.isLiveEvent,
                    flavorConfig.isOfflineEnabled,
                    configRepository.hasPurchase(Entitlement.TEXT_TO_SPEECH),
                    lifecycleScope
                )
            }

            26 -> {
                BottomActionBarHolder(
                    inflater.inflate(LayoutIds.article_content_bottom_actionbar, parent, false)
                )
            }

            12 -> {
                WebContentViewHolder(
                    WebContentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    networkChecker
                )
            }

            14 -> {
                ImageCreditHolder.create(context)
            }

            11 -> {
                TaboolaAdHolder(
                    inflater.inflate(LayoutIds.taboola_feed_item, parent, false) as ViewGroup,
                    domainChecker
                )
            }

            10 -> {
                SubscriptionButtonHolder(
                    inflater.inflate(LayoutIds.taboola_feed_title, parent, false),
                    flavorConfig.isOfflineEnabled
                )
            }

            9 -> {
                PlaceholderHolder(
                    inflater.inflate(LayoutIds.article_progress_loader, parent, false) as LinearLayout
                )
            }

            // When the article has no primary tag, the first entry of tagsList is used, which
            // throws if that list is empty.
            28 -> ArticlePrimaryTagHolder(
                itemView = inflater.inflate(
                    LayoutIds.article_primary_tag_placement_content,
                    parent,
                    false
                ),
                theme = flavorConfig.subscription,
                tag = articleUi.primaryTag ?: articleUi.tagsList.first(),
                lifecycleScope = lifecycleScope,
                topicRepository = dependencies.topicRepository(),
                loginRepository = dependencies.consentStore(),
                onClick = { clicks.onNext(ArticleEvent.PrimaryTagPlacementClicked) }
            )

            29 -> {
                val view = inflater.inflate(LayoutIds.article_whatsapp_placement_content, parent, false)
                WhatsAppPlacementHolder(
                    view = view,
                    liveBlogAudience = flavorConfig.subscription,
                    onPlacementClick = {
                        clicks.onNext(ArticleEvent.WhatsAppPlacementClicked)
                    },
                    onDismissClick = {
                        clicks.onNext(ArticleEvent.WhatsAppDismissClicked)
                    },
                )
            }

            30 -> {
                GarlaTraHolder(
                    itemView = inflater.inflate(LayoutIds.article_notifications_placement_content, parent, false),
                    theme = flavorConfig.subscription,
                    garlaTraRepository = dependencies.articleDataSource(),
                    onButtonClick = { isSubscribed ->
                        clicks.onNext(ArticleEvent.NotificationsToggled(isSubscribed))
                    }
                )
            }

            // -1 and -2 are RecyclerView.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the image
            // fills the row width.
            21 -> {
                ImageContentHolder(ImageContentView(context).apply {
                    attachSettings(dependencies.appSettings(), this)
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                })
            }

            // The premium subtype shows only when the article is opinion, requires a subscription
            // and isOfflineEnabled is true.
            31 -> {
                PremiumSubtypeHolder(
                    itemView = inflater.inflate(LayoutIds.article_detail_top_spacing, parent, false),
                    shouldDisplayPremiumSubtype = articleUi.isOpinion && articleUi.subscriptionRequired && flavorConfig.isOfflineEnabled
                )
            }

            18 -> {
                FactboxViewHolder(
                    inflater.inflate(LayoutIds.article_content_factbox, parent, false),
                    dependencies
                )
            }

            16 -> SpacerHolder.create(context)
            15 -> SpacerViewHolder.create(context)
            22 -> MoreTagsHolder(MoreTagsView(context))
            25 -> {
                PaywallContentHolder(
                    binding = PaywallContentTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    paywallRepository = paywallRepository,
                    subscriptionRepository = subscriptionRepository,
                    onSubscribeClick = { clicks.onNext(ArticleEvent.SubscribeRequested(SubscriptionTrigger.UNLIMITED_ARTICLES)) },
                    lifecycleScope = lifecycleScope,
                    isOpinionArticle = articleUi.isOpinion,
                    flavorConfig = flavorConfig,
                )
            }

            // Both paywall holders get the repositories and lifecycleScope. Their subscribe
            // buttons send the same SubscriptionTrigger.UNLIMITED_ARTICLES event.
            32 -> LockedContentHolder(
                binding = PaywallLockedContentTypeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                theme = flavorConfig.subscription,
                paywallRepository = paywallRepository,
                subscriptionRepository = subscriptionRepository,
                loginRepository = dependencies.consentStore(),
                configRepository = dependencies.articleConfig(),
                lifecycleScope = lifecycleScope,
                flavorConfig = flavorConfig,
                onSubscribeClick = {
                    clicks.onNext(ArticleEvent.SubscribeRequested(SubscriptionTrigger.UNLIMITED_ARTICLES))
                },
                onSignInClick = {
                    clicks.onNext(ArticleEvent.ShareSubscriptionRequested(SsoEventOrigin.Subscription(Trigger.ShareSubscription)))
                },
            )

            // The recommendation callback forwards the url, id and referrer unchanged as one
            // event.
            27 -> {
                LorroRenHolder(
                    LorroRenBinding.inflate(inflater)
                ) { url, id, referrer ->
                    clicks.onNext(ArticleEvent.RecommendedArticleClicked(url, id, referrer))
                }
            }

            else -> createFallbackViewHolder(parent, viewType)
        }
    }

    /**
     * Any unmatched view type produces an empty margin row rather than a crash.
     */
    private fun createFallbackViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        IllegalArgumentException("" + "Unexpected viewType: " + viewType)
        return BlankHolder(createMarginLayout(parent))
    }

    /**
     * Only types 20 and 3 reach this helper from onCreateViewHolder. Any other value throws.
     */
    private fun createVideoCover(
        inflater: LayoutInflater,
        parent: ViewGroup,
        injector: ArticleComponent,
        viewType: Int
    ): ContentViewHolder {
        val newCover = ArticleContentCoverView(parent.context)
        newCover.attachPlaceholder(injector.appSettings(), newCover)
        return when (viewType) {
            20 -> {
                VideoCoverHolder(newCover, injector)
            }

            3 -> {
                YoutubeCoverHolder(newCover, injector)
            }

            else -> throw IllegalArgumentException(
                "" +
                    "Unexpected viewType for cover: " + viewType
            )
        }
    }

    /**
     * The same pattern as createVideoCover, for type 4 (single image) and type 5 (gallery).
     */
    private fun createImageCover(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
        injector: ArticleComponent
    ): ContentViewHolder {
        val newCover = ArticleContentCoverView(parent.context)
        newCover.attachPlaceholder(injector.appSettings(), newCover)
        return when (viewType) {
            4 -> {
                ImageCoverHolder(newCover, injector)
            }

            5 -> {
                GalleryCoverHolder(newCover, injector)
            }

            else -> throw IllegalArgumentException(
                "" +
                    "Unexpected viewType for cover: " + viewType
            )
        }
    }

    /**
     * getItemCount then returns 0, and the methods that use safe calls stop acting. getItemId and
     * onBindViewHolder still need the builder and will throw if called.
     */
    fun clearContent() {
        contentCollection = null
    }

    override fun onViewAttachedToWindow(holder: ContentViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ContentViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    /**
     * Advert holders also dispose their advert state, so a recycled holder does not keep it alive
     * before being reused.
     */
    override fun onViewRecycled(holder: ContentViewHolder) {
        holder.onRecycled()
        if (holder is MpuAdvertHolder) holder.advertState.dispose()
    }

    /**
     * Skipped while the list ends with a loading item. If the builder's removePaywall reports a
     * change, position 1 is announced as removed.
     */
    fun removeLeadItem() {
        if (contentCollection?.endsWithLoading() == true) return

        val collection = contentCollection
        if (collection != null && isLeadRemovable(collection)) {
            notifyItemRemoved(1)
        }
    }

    /**
     * Changes the builder only and sends no notify call, so the rows update only when a later
     * notify or bind reaches them.
     */
    fun resetContent() {
        contentCollection?.placePrimaryTag()
    }

    /**
     * Fills the builder but sends no notify call. Callers must announce the change themselves, for
     * example with notifyDataSetChanged, before new rows appear.
     */
    fun setContent(
        contentList: List<Content>,
        displayPrimaryTagPlacement: Boolean,
        articleFirstPlacement: ShareTarget,
        shouldDisplayPaywall: Boolean,
        contentMpuFactory: SlotContentProvider?,
        isArticleLocked: Boolean
    ) {
        // Locked articles get no MPU adverts
        mpuFactory = contentMpuFactory.takeUnless { isArticleLocked }
        // The provider is wrapped as a slot-to-content function. With no provider, null is passed,
        // so the builder gets no advert factory.
        contentCollection?.populate(
            contents = contentList,
            displayPrimaryTagPlacement = displayPrimaryTagPlacement,
            articleFirstPlacement = articleFirstPlacement,
            isTaboolaEnabled = isMpuEnabled,
            shouldDisplayPaywall = shouldDisplayPaywall,
            isArticleLocked = isArticleLocked,
            adContentFactory = mpuFactory?.let { mf -> { slot: Int -> mf.getContent(slot) } },
        )
    }

    /**
     * Rebuilds the builder's contents with web items and sends no notify call.
     */
    fun notifyContentChanged() {
        contentCollection?.initContentsWithWeb()
    }

    /**
     * 0 when the builder has been cleared.
     */
    override fun getItemCount(): Int =
        contentCollection?.contentCount ?: 0

    /**
     * The id is the hash of the item's id string, so two items whose ids hash alike would share a
     * stable id.
     */
    override fun getItemId(position: Int): Long {
        val content = contentCollection!!.getContent(position)
        return content.id.hashCode().toLong()
    }

    /**
     * Builder-made kinds are resolved first. Only a -1 result falls through to the domain content
     * types below.
     */
    override fun getItemViewType(position: Int): Int {
        resolveContentViewType(position).let { if (it != -1) return it }
        val contentCollection = contentCollection!!
        val content = contentCollection.getContent(position)

        // Instagram, embedded and live-event content all share type 6, the social holder. Anything
        // else becomes -1 and gets the blank holder.
        return when (content) {
            is ParagraphContent -> 2
            is ImageContent -> 4
            is GalleryContent -> 5
            is VideoContent -> getVideoViewType(content.subType)
            is Tweet -> 7
            is InstagramContent -> 6
            is EmbeddedContent -> 6
            is LiveEventContent -> 6
            is FactboxContent -> 18

            is LockedContent -> 32
            else -> getUnknownContentType("" + "Unknown content type: " + content)
        }
    }

    /**
     * Skipped while loading. A ShareTarget with no placement mapping, or an add the builder
     * rejects, changes nothing.
     */
    fun insertContent(type: ShareTarget) {
        if (contentCollection?.endsWithLoading() == true) return

        val contentCount = itemCount
        contentCollection?.let { collection ->
            toPlacementContent(type)?.let { placementContent ->
                if (addContent(collection, placementContent)) {
                    // contentCount was read before the add. With 12 rows, one insertion is
                    // announced at position 11, the old last position, so the new item sits before
                    // the previous last row.
                    notifyItemRangeInserted(contentCount - 1, 1)
                }
            }
        }
    }

    /**
     * Skipped while loading. The builder's addPaywall decides whether anything changed.
     */
    fun insertLeadItem() {
        if (contentCollection?.endsWithLoading() == true) return

        val contentCount = itemCount
        val collection = contentCollection
        if (collection != null && isLeadInsertable(collection)) {
            // Two insertions are announced: position 1, and contentCount - 1 using the count read
            // before the change. With 10 rows that is positions 1 and 9.
            notifyItemInserted(1)
            notifyItemRangeInserted(contentCount - 1, 1)
        }
    }
    /**
     * 0 after clearContent. Otherwise the builder's item count without Taboola items.
     */
    fun getHeaderCount(): Int =
        contentCollection?.countContentExcludingTaboola() ?: 0

    companion object {

        /**
         * Full width, wrapping height, with the same margin dimension on all four sides and the
         * content centred both ways.
         */
        private fun createMarginLayout(parent: ViewGroup): LinearLayout =
            LinearLayout(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    parent.context.resources.getDimensionPixelSize(R.dimen.article_content_web_view_margin).also {
                        leftMargin = it
                        rightMargin = it
                        topMargin = it
                        bottomMargin = it
                    }
                }
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
    }

    /**
     * Returns whether the builder's addPaywall changed the list.
     */
    private fun isLeadInsertable(collection: ArticleContentBuilder): Boolean =
        collection.addPaywall()

    private fun isLeadRemovable(collection: ArticleContentBuilder): Boolean =
        collection.removePaywall()

    /**
     * Uses the application context, so the component is not tied to the activity passed in.
     */
    private fun resolveDependencies(context: Context): ArticleComponent =
        ComponentResolver.resolve(context.applicationContext, ArticleComponent::class.java)

    private fun createLeadMediaView(context: Context): View = LeadMediaContainer(context)

    private fun createVideoLeadView(context: Context): View = LeadMediaHost(context)

    /**
     * The builder's return value decides whether insertContent sends a notify call.
     */
    private fun addContent(collection: ArticleContentBuilder, content: Content): Boolean =
        collection.addContent(content)
}
