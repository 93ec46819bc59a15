/*
 * Shows a grid of puzzle teasers and connects it to an MVIKotlin store. Once its view exists, the
 * fragment registers itself with PuzzleViewModel as both renderer and event source. Adapter clicks
 * are collected on the main thread, mapped to PuzzleViewState events and pushed through
 * eventSubject to the observers registered via events(). The store answers with states and
 * effects. render draws states as the content grid or the error view, and handleSideEffect turns
 * effects into navigation, an external intent or another LoadContent request. A Default state
 * makes the fragment ask for content itself, so loading starts without any user action.
 */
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
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.digest.content.TeaserItem
import app.feed.model.Puzzle
import app.features.DeviceLayout
import app.navigation2.AppFlow
import app.resources.BackPressHandler
import app.resources.ColorRes
import app.resources.Integers
import app.subscription.AppConfig
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import com.jaltevio.domain.model.PuzzlesSource
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.puzzles.R
import app.puzzle.PuzzleListBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import puzzle.adapter.PuzzleAdapter
import puzzle.adapter.PuzzleEvent
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import logging.Logger
import com.jaltevio.puzzles.ui.PuzzleStore
import com.jaltevio.puzzles.ui.PuzzleViewState
import com.jaltevio.puzzles.ui.PuzzleViewModel

/**
 * One instance both receives PuzzleStore.State through render and emits PuzzleViewState through
 * events, so the same fragment sits on both sides of the store binding.
 */
@OptIn(InternalMviKotlinApi::class)
class PuzzleFragment :
    PuzzleBaseFragment(R.layout.fragment_puzzle_tab),
    ViewRenderer<PuzzleStore.State>,
    ViewEvents<PuzzleViewState> {

    /**
     * Only its isTablet flag is read, to pick the tablet or phone column count in setupGrid.
     */
    @Inject
    lateinit var deviceConfig: DeviceLayout

    /**
     * Supplies the ads flag passed to the adapter and the subscription theme used for the header
     * item.
     */
    @Inject
    lateinit var flavorConfig: AppConfig

    private val viewModel: PuzzleViewModel by viewModels()

    private val binding: PuzzleListBinding by viewBinding(PuzzleListBinding::bind)

    /**
     * Assigned in onViewCreated, and read by collectClickEvents, setupGrid and the span lookup, so
     * it has to be set before any of them run.
     */
    private lateinit var puzzlesAdapter: PuzzleAdapter

    /**
     * Every emitEvent call passes through this subject, which forwards the event to the observers
     * registered through events().
     */
    private val eventSubject = PublishSubject<PuzzleViewState>()

    private val args: PuzzleFragmentArgs by navArgs()

    /**
     * Bound to the fragment lifecycle in attachBackHandler, and routes back presses to
     * navigateBack.
     */
    private val backHandler = BackPressHandler()

    override fun events(observer: Observer<PuzzleViewState>): Disposable = eventSubject.subscribe(observer)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Hands over the view lifecycle, which ends at onDestroyView, rather than the fragment
        // lifecycle, which can outlive the view while the fragment sits on the back stack.
        viewModel.onViewCreated(view = this, lifecycle = viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        // Both flags are fixed for this adapter instance: the ads flag from the injected config
        // and didNavigateFromAction from the navigation arguments.
        puzzlesAdapter = PuzzleAdapter(flavorConfig.isAdsEnabled, args.didNavigateFromAction)

        collectClickEvents()
        // Uses the fragment lifecycle rather than the view lifecycle, so this binding follows the
        // fragment itself.
        attachBackHandler(
            fragmentActivity = activity,
            lifecycle = lifecycle,
            onBackPressed = { navigateBack() },
        )
    }

    private fun collectClickEvents() {
        // Runs in the view lifecycle scope, so collection is cancelled when the view is destroyed
        // and starts again with the new adapter on the next onViewCreated.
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

    /**
     * Every click except BackPressed is only forwarded as a view event. The fragment navigates on
     * its own only for BackPressed, or when handleSideEffect receives an effect.
     */
    private fun handleClick(clickEvent: PuzzleEvent) {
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

    /**
     * Wraps the puzzles in a fixed frame: the header, HeadView and LabelItem come first and
     * FooterView comes last. For example, three puzzles give seven items, and an empty list still
     * gives the four frame items.
     */
    private fun buildItems(
        headerTitle: String,
        headerText: String,
        puzzles: List<Puzzle>,
        hasActiveSubscription: Boolean,
        isLoggedIn: Boolean,
    ): List<TeaserItem> =
        buildList {
            add(
                element =
                    TeaserItem.HeaderItem(
                        isSubscribed = hasActiveSubscription,
                        theme = flavorConfig.subscription,
                        title = headerTitle,
                        subtitle = headerText,
                    ),
            )
            add(TeaserItem.HeadView)
            add(TeaserItem.LabelItem)
            // isLogged holds the login state and isSubscribed the subscription state.
            puzzles.forEach { puzzle ->
                add(
                    TeaserItem.ContentItem(
                        iconUrl = puzzle.iconUrl,
                        title = puzzle.name,
                        text = puzzle.callToAction,
                        url = puzzle.url,
                        isLogged = isLoggedIn,
                        isSubscribed = hasActiveSubscription,
                        isRegistrationRequired = puzzle.isRegistrationRequired,
                        isSubscriptionRequired = puzzle.isSubscriptionRequired,
                    ),
                )
            }
            add(TeaserItem.FooterView)
        }

    private fun setupGrid(
        context: Context,
        items: List<TeaserItem>,
    ) {
        // The column count comes from integer resources. The same value is the full-row span in
        // the lookup below, so full-width rows always cover every column.
        val spanSize =
            if (deviceConfig.isTablet) {
                context.resources.getInteger(Integers.content_tablet_span_size)
            } else {
                context.resources.getInteger(Integers.content_phone_span_size)
            }

        // Each call creates a new layout manager and reattaches the adapter, so every Ready render
        // redoes the whole grid setup.
        val layoutManager = GridLayoutManager(context, spanSize)
        val puzzlesRecyclerView = binding.puzzleRecyclerView

        puzzlesRecyclerView.layoutManager = layoutManager
        puzzlesRecyclerView.adapter = puzzlesAdapter

        // Items of type 1 take a single column, all others fill the whole row.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // With a span count of 4, an item reporting 1 takes one of the four columns, and
                // an item reporting 2 or any other value takes all four.
                override fun getSpanSize(position: Int) =
                    when (puzzlesAdapter.getSpanSize(position)) {
                        1 -> 1
                        2 -> spanSize
                        else -> spanSize
                    }
            }

        puzzlesAdapter.setPuzzleItems(items)
    }

    /**
     * Builds the action from the teaser's URL and title, with the PUZZLES_TAB source value as its
     * trigger.
     */
    private fun openPuzzle(item: TeaserItem.ContentItem) {
        val puzzle =
            SinglePuzzleActions.create(
                url = item.url,
                name = item.title,
                trigger = PuzzlesSource.PUZZLES_TAB.value,
            )
        navigateToAction(puzzle)
    }

    private fun showSubscription(subscriptionTrigger: SubscriptionTrigger) {
        val subscription = AppFlow.SubscriptionFlow(subscriptionTrigger)
        navigateToFlow(subscription)
    }

    /**
     * A null URI does nothing. If no installed app can handle the view intent, the exception is
     * logged and the screen stays as it was.
     */
    private fun openManagementUri(managementUri: Uri?) {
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

    /**
     * Asks the store for content again by emitting the same LoadContent event that render sends
     * for the Default state.
     */
    private fun refreshContent() {
        emitEvent(PuzzleViewState.LoadContent)
    }

    private fun showSignIn(eventOrigin: SsoEventOrigin) {
        val authFlow = AppFlow.AuthFlow(eventOrigin)
        navigateToFlow(authFlow)
    }

    /**
     * Switches the container background and tint to the content layer colour and shows the error
     * view. The recycler view's visibility is left unchanged.
     */
    private fun showError() {
        val errorView = binding.errorView
        errorView.setState(0)
        errorView.setVisible()

        binding.puzzleContainer.setBackgroundColor(
            requireContext().getColor(ColorRes.ContentLayer_Fill),
        )
        binding.puzzleContainer.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            ColorRes.ContentLayer_Fill,
        )
    }

    /**
     * Undoes showError: the background goes back to the decorative colour, the error view is
     * hidden and the grid is rebuilt from the given state values.
     */
    private fun showContent(
        headerTitle: String,
        headerText: String,
        puzzles: List<Puzzle>,
        hasActiveSubscription: Boolean,
        isLoggedIn: Boolean,
    ) {
        binding.puzzleContainer.setBackgroundColor(
            requireContext().getColor(ColorRes.DecorativeTwoLayer_Fill),
        )
        binding.puzzleContainer.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            ColorRes.DecorativeTwoLayer_Fill,
        )

        binding.errorView.setGone()
        binding.puzzleRecyclerView.setVisible()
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
        binding.puzzleRecyclerView.setVisible()
    }

    /**
     * Ready shows the grid, Loading is drawn with the error view, and Default emits LoadContent so
     * that an untouched store starts loading.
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

    /**
     * Each branch maps one store effect to navigation, an external intent or a new LoadContent
     * event.
     */
    fun handleSideEffect(sideEffect: PuzzleStore.Effect) {
        when (sideEffect) {
            is PuzzleStore.Effect.OpenManage -> {
                openManagementUri(sideEffect.managementUri)
            }

            is PuzzleStore.Effect.OpenSubscription -> {
                showSubscription(sideEffect.trigger)
            }

            PuzzleStore.Effect.RefreshContent -> {
                refreshContent()
            }

            PuzzleStore.Effect.ShowLoginDialog -> {
                // ShowLoginDialog carries no payload, so a login request from this screen always
                // uses the Puzzles trigger, whichever teaser caused it.
                val origin = SsoEventOrigin.Puzzle(origin = Trigger.Puzzles)
                showSignIn(eventOrigin = origin)
            }

            is PuzzleStore.Effect.OpenPuzzles -> {
                openPuzzle(sideEffect.item)
            }
        }
    }
}
