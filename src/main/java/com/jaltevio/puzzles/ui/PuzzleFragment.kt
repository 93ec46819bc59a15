package com.jaltevio.puzzles.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.digest.content.TeaserItem
import app.feed.model.Puzzle
import app.features.DeviceLayout
import app.navigation2.AppFlow
import app.resources.BackPressHandler
import app.resources.ColorRes
import app.resources.Integers
import app.subscription.AppConfig
import app.view.extensions.getColorCompat
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import com.jaltevio.domain.model.PuzzlesSource
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.puzzles.R
import com.jaltevio.puzzles.databinding.FragmentPuzzleTabBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import puzzle.adapter.PuzzleAdapter
import puzzle.adapter.PuzzleEvent
import app.mvi.EventSource
import app.mvi.Renderer
import app.reactive.Observer
import app.reactive.Subscription
import app.lifecycle.asViewLifecycle
import app.logger.Logger
import app.di.Injector
import com.jaltevio.puzzles.ui.PuzzleStore
import com.jaltevio.puzzles.ui.PuzzleViewState
import com.jaltevio.puzzles.ui.PuzzleViewModel
import app.events.EventRelay

class PuzzleFragment :
    BaseFragment(R.layout.fragment_puzzle_tab),
    Renderer<PuzzleStore.State>,
    EventSource {

    @Inject
    lateinit var deviceConfig: DeviceLayout

    @Inject
    lateinit var flavorConfig: AppConfig

    private val viewModel: PuzzleViewModel by viewModels()

    private val binding: FragmentPuzzleTabBinding by viewBinding(FragmentPuzzleTabBinding::bind)

    private lateinit var puzzlesAdapter: PuzzleAdapter

    private val eventSubject: EventRelay<PuzzleViewState> = EventRelay()

    private val args: PuzzleFragmentArgs by navArgs()

    /**
     * Injection runs at construction, so deviceConfig and flavorConfig are set before any
     * lifecycle callback reads them.
     */
    init {
        Injector.inject(this)
    }

    private val backHandler = BackPressHandler()

    override fun observe(observer: Observer): Subscription = eventSubject.subscribe(observer)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is bound to the view lifecycle, not the fragment's, so rendering stops
        // when the view is destroyed and resumes with a fresh view after a back-stack return.
        viewModel.onViewCreated(renderer = this, lifecycle = viewLifecycleOwner.asViewLifecycle())
        // The adapter is created here, after the view model is bound, and before
        // collectClickEvents reads its events; collecting before this line would fail on the
        // uninitialised lateinit.
        puzzlesAdapter = PuzzleAdapter(flavorConfig.isAdsEnabled, args.didNavigateFromAction)

        collectClickEvents()
        // The handler is bound to the fragment lifecycle, not the view lifecycle, and navigates up
        // on system back.
        attachBackHandler(
            fragmentActivity = activity,
            lifecycle = lifecycle,
            onBackPressed = { navigateBack() },
        )
    }

    private fun collectClickEvents() {
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and restarted with the new adapter on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                puzzlesAdapter
                    .events
                    .collect { clickEvent -> handleClick(clickEvent = clickEvent) }
            }
        }
    }

    fun attachBackHandler(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        backHandler.bind(
            fragmentActivity = fragmentActivity,
            lifecycle = lifecycle,
            onBackPressed = onBackPressed,
        )
    }

    private fun emitEvent(event: PuzzleViewState) {
        eventSubject.onNext(event)
    }

    private fun handleClick(clickEvent: PuzzleEvent) {
        // Back press is handled here without going through the view model, the same way as the
        // system back handler below.
        when (clickEvent) {
            is PuzzleEvent.OpenSubscription -> emitEvent(PuzzleViewState.OpenSubscription(clickEvent.trigger))
            is PuzzleEvent.OpenRegistration -> emitEvent(PuzzleViewState.OpenLogin(clickEvent.item))
            is PuzzleEvent.OpenPuzzle -> emitEvent(PuzzleViewState.OpenPuzzles(clickEvent.item))
            is PuzzleEvent.OpenManage -> emitEvent(PuzzleViewState.OpenManage)
            is PuzzleEvent.BackPressed -> navigateBack()
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun buildItems(
        headerTitle: String,
        headerText: String,
        puzzles: List<Puzzle>,
        hasActiveSubscription: Boolean,
        isLoggedIn: Boolean,
    ): List<TeaserItem> =
        buildList {
            // Item order is fixed: one header, a head item, a label, one content item per puzzle,
            // then a footer. An empty puzzle list still yields the four fixed items.
            add(
                element =
                    TeaserItem.HeaderItem(
                        isAuthenticated = hasActiveSubscription,
                        headerTitle = headerTitle,
                        description = headerText,
                        authenticationInfo = flavorConfig.subscription,
                    ),
            )
            add(TeaserItem.HeadItem)
            add(TeaserItem.LabelItem)
            // isContentAdded is taken from isSubscriptionRequired and showPlus from
            // isRegistrationRequired, while isAuthenticated holds the login state and not the
            // subscription state.
            puzzles.forEach { puzzle ->
                add(
                    TeaserItem.ContentItem(
                        imageUrl = puzzle.iconUrl,
                        title = puzzle.name,
                        summary = puzzle.callToAction,
                        url = puzzle.url,
                        isAuthenticated = isLoggedIn,
                        hasActiveSubscription = hasActiveSubscription,
                        isContentAdded = puzzle.isSubscriptionRequired,
                        showPlus = puzzle.isRegistrationRequired,
                    ),
                )
            }
            add(TeaserItem.FooterItem)
        }

    private fun setupGrid(
        context: Context,
        items: List<TeaserItem>,
    ) {
        // Column count differs between tablet and phone; the lookup below must use this same value
        // so that full-row items match the grid width.
        val spanSize =
            if (deviceConfig.isTablet) {
                context.resources.getInteger(Integers.content_tablet_span_size)
            } else {
                context.resources.getInteger(Integers.content_phone_span_size)
            }

        val layoutManager = GridLayoutManager(context, spanSize)
        val puzzlesRecyclerView = binding.rvPuzzle

        puzzlesRecyclerView.layoutManager = layoutManager
        puzzlesRecyclerView.adapter = puzzlesAdapter

        // Items of type 1 take a single column, all others fill the whole row.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // The adapter's 1 means a single column and 2 means a full row of spanSize; any
                // unknown value also falls back to a full row, so a new item type never leaves a
                // row partly filled.
                override fun getSpanSize(position: Int) =
                    when (puzzlesAdapter.getSpanSize(position)) {
                        1 -> 1
                        2 -> spanSize
                        else -> spanSize
                    }
            }

        // Items are set after the layout manager and lookup are attached, so the first layout
        // already uses the correct span sizes.
        puzzlesAdapter.setPuzzleItems(items)
    }

    private fun openPuzzle(item: TeaserItem.ContentItem) {
        val puzzle =
            SinglePuzzleActions.openPuzzle(
                puzzleId = item.url,
                puzzleTitle = item.title,
                source = PuzzlesSource.PUZZLES_TAB.value,
            )
        navigate(puzzle)
    }

    private fun showSubscription(subscriptionTrigger: SubscriptionTrigger) {
        val subscription = AppFlow.SubscriptionFlow(subscriptionTrigger)
        navigate(subscription)
    }

    private fun openManagementUri(managementUri: Uri?) {
        // A null management URI does nothing; with no app able to open the URI, the error is
        // logged and the screen stays as it is.
        managementUri?.let {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        managementUri,
                    ),
                )
            } catch (e: ActivityNotFoundException) {
                Logger.error(e)
            }
        }
    }

    private fun refreshContent() {
        emitEvent(PuzzleViewState.LoadContent)
    }

    private fun showSignIn(eventOrigin: SsoEventOrigin) {
        val authFlow = AppFlow.AuthFlow(eventOrigin)
        navigate(authFlow)
    }

    /**
     * The container background and its tint are both set to the same colour, and showContent does
     * the same with its colour, so switching between error and content replaces both.
     */
    private fun showError() {
        val errorView = binding.gevPuzzle
        errorView.showErrorType(errorType = 0)
        errorView.setVisible()

        binding.puzzleContainer.setBackgroundColor(
            requireContext().getColorCompat(ColorRes.ContentLayer_Fill),
        )
        binding.puzzleContainer.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            ColorRes.ContentLayer_Fill,
        )
    }

    private fun showContent(
        headerTitle: String,
        headerText: String,
        puzzles: List<Puzzle>,
        hasActiveSubscription: Boolean,
        isLoggedIn: Boolean,
    ) {
        binding.puzzleContainer.setBackgroundColor(
            requireContext().getColorCompat(ColorRes.DecorativeTwoLayer_Fill),
        )
        binding.puzzleContainer.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            ColorRes.DecorativeTwoLayer_Fill,
        )

        // The error view is hidden before the list is filled, so only one of the two is visible
        // once content has loaded.
        binding.gevPuzzle.setGone()
        binding.rvPuzzle.setVisible()
        val context: Context =
            requireContext()
        setupGrid(
            context = context,
            items =
                buildItems(
                    headerTitle = headerTitle,
                    headerText = headerText,
                    puzzles = puzzles,
                    hasActiveSubscription = hasActiveSubscription,
                    isLoggedIn = isLoggedIn,
                ),
        )
        binding.rvPuzzle.setVisible()
    }

    /**
     * The Default state asks for a load and draws nothing; the Loading state shows the error view.
     */
    override fun render(model: PuzzleStore.State) {
        when (model) {
            is PuzzleStore.State.Default -> {
                emitEvent(PuzzleViewState.LoadContent)
            }

            is PuzzleStore.State.Ready -> {
                showContent(
                    headerTitle = model.title,
                    headerText = model.subtitle,
                    puzzles = model.puzzles,
                    hasActiveSubscription = model.hasActiveSubscription,
                    isLoggedIn = model.isLogged,
                )
            }

            is PuzzleStore.State.Loading -> {
                showError()
            }
        }
    }

    fun handleSideEffect(sideEffect: PuzzleStore.Effect) {
        when (sideEffect) {
            is PuzzleStore.Effect.OpenManage -> {
                openManagementUri(sideEffect.managementUri)
            }

            is PuzzleStore.Effect.OpenSubscription -> {
                showSubscription(sideEffect.trigger)
            }

            // RefreshContent sends the same LoadContent event as the Default state.
            PuzzleStore.Effect.RefreshContent -> {
                refreshContent()
            }

            PuzzleStore.Effect.ShowLoginDialog -> {
                val origin = SsoEventOrigin.Puzzle(origin = Trigger.Puzzles)
                showSignIn(eventOrigin = origin)
            }

            is PuzzleStore.Effect.OpenPuzzles -> {
                openPuzzle(sideEffect.item)
            }
        }
    }
}
