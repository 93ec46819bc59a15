/*
 * Hosts a nested navigation graph in a child NavHostFragment and drives it from a view model's
 * state and its one-off events. Chip clicks and the edit button are sent to the view model as
 * RootAction intents. Each uiState emission is rendered as a chip list, and its selected tab is
 * navigated to unless the nested controller already shows it. uiEvents lead to tab navigation,
 * auth flows or the edit flow. nestedNavController is assigned in onViewCreated before either flow
 * is collected, because updateState and handleEvent both navigate through it.
 */
package com.jaltevio.mynews.ui.root

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.chips.ChipAction
import app.chips.ChipAdapter
import app.chips.ChipSpacingDecoration
import app.fragment.result.LoginResultObserver
import app.menu.MenuItem2
import app.menu.MenuItem2.LatestNews
import app.menu.MenuItem2.SavedArticles
import app.menu.MenuItem2.Topic
import app.menu.findSelected
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.NavigationIds
import app.resources.Dimens
import app.resources.ids.IdResources
import app.resources.ids.LayoutResources
import app.resources.ids.NavigationResources
import app.ui.applyHorizontalMarginInsets
import app.ui.applyHorizontalPaddingInsets
import app.ui.applyInsetsAction
import app.view.extensions.viewBinding
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import databinding.FragmentMynewsBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MyNewsFragment : MyNewsFragmentBase(LayoutResources.fragment_mynews) {

    /**
     * Nullable so that onDestroyView can drop it. initChips creates a new adapter for each new
     * view.
     */
    private var chipsAdapter: ChipAdapter? = null
    /**
     * Assigned in onViewCreated. isTabSelected and the navigate functions throw if they run before
     * that.
     */
    private lateinit var nestedNavController: NavController

    private val disposables = LoginResultObserver()

    private val binding by viewBinding(FragmentMynewsBinding::bind)
    private val viewModel: MyNewsViewModel by viewModels()

    private fun setupViews() {
        with(binding.content.ctlMyNews) {
            applyInsetsAction(WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout()) { view, insets ->
                // Only the top inset is applied as padding
                view.setPadding(view.paddingLeft, insets.top, view.paddingRight, view.paddingBottom)
            }
        }
        // Horizontal navigation-bar insets keep the title, the edit button and the chip row clear
        // of side system bars. The edit button gets margin and the other two get padding.
        binding.content.tvMyNewsTitle.applyHorizontalPaddingInsets(WindowInsetsCompat.Type.navigationBars())
        binding.content.btnMyNewsEdit.applyHorizontalMarginInsets(WindowInsetsCompat.Type.navigationBars())
        binding.content.rvMyNewsChips.applyHorizontalPaddingInsets(WindowInsetsCompat.Type.navigationBars())
    }

    private fun setupClickListeners() {
        // Collection is tied to the view lifecycle scope, so it is cancelled with the view. If
        // chipsAdapter is null here, nothing is collected, which is why initChips creates the
        // adapter before calling this.
        viewLifecycleOwner.lifecycleScope.launch {
            chipsAdapter?.chipClicks()?.collect { action -> handleChipClick(action) }
        }
        binding.content.btnMyNewsEdit.setOnClickListener { sendIntent(RootAction.OpenEdit) }
    }

    private fun sendIntent(userIntent: RootAction) {
        viewModel.handleIntent(userIntent)
    }

    /**
     * Maps a tab to its destination id in the nested graph. All Topic tabs share one fragment id,
     * so the id alone cannot tell two topics apart.
     */
    private fun MenuItem2.toFragmentId(): Int = when (this) {
        is LatestNews -> IdResources.mynewsLatestFragment
        is SavedArticles -> NavigationIds.savedArticlesFragment
        is Topic -> IdResources.mynewsTopicFragment
    }

    private fun handleEvent(vmEvent: MyNewsUiEvent) {
        when (vmEvent) {
            is MyNewsUiEvent.TabSelected -> navigateToTab(vmEvent.tab)
            MyNewsUiEvent.OpenLoginDialog -> startSsoEdit(SsoEventOrigin.Edit(Trigger.Edit))
            is MyNewsUiEvent.OpenLoginVerifyDialog -> startAccountCreated(vmEvent.email)
            MyNewsUiEvent.OpenEdit -> (requireActivity() as FlowHandler).onFlow(AppFlow.EditFlow)
        }
    }

    /**
     * Example: the current destination is the topic fragment with TOPIC_KEY "a", and the tab is
     * Topic("b"). The ids match but the keys differ, so this returns false and selectTab
     * navigates.
     */
    private fun isTabSelected(tab: MenuItem2): Boolean {
        val destination = nestedNavController.currentDestination ?: return false

        // First check if the fragment ID matches
        if (destination.id != tab.toFragmentId()) return false

        // For Topics, also check if it's the same topic
        return when (tab) {
            is LatestNews -> true
            is SavedArticles -> true
            is Topic -> nestedNavController.currentBackStackEntry?.arguments?.getString("TOPIC_KEY") == tab.topicKey
        }
    }

    /**
     * Guards against navigating again on every uiState emission, including repeated ones whose
     * selected tab is already on screen.
     */
    private fun selectTab(selectedTab: MenuItem2) {
        if (!isTabSelected(selectedTab)) {
            navigateToTab(selectedTab)
        }
    }

    private fun handleChipClick(event: ChipAction) {
        when (event) {
            is ChipAction.OpenChip -> sendIntent(RootAction.SelectTab(event.chip))
        }
    }

    private fun navigateToTab(tab: MenuItem2) {
        when (tab) {
            is LatestNews -> navigateToLatest()
            is SavedArticles -> navigateToSavedArticles()
            is Topic -> navigateToTopic(tab.topicKey)
        }
    }

    private fun navigateToLatest() {
        // Pops everything above the start destination and keeps the start destination itself, so
        // Latest is shown without pushing a new entry.
        nestedNavController.popBackStack(nestedNavController.graph.startDestinationId, false)
    }

    private fun navigateToSavedArticles() {
        nestedNavController.navigate(
            resId = NavigationIds.savedArticlesFlow,
            args = null,
            navOptions = navOptions {
                // A non-inclusive popUpTo with launchSingleTop avoids stacking a second
                // saved-articles flow above an existing one.
                popUpTo(NavigationIds.savedArticlesFlow) { inclusive = false }
                launchSingleTop = true
            },
        )
    }

    private fun navigateToTopic(topicKey: String) {
        nestedNavController.navigate(
            resId = IdResources.mynewsTopicFragment,
            args = Bundle().apply {
                // isTabSelected reads TOPIC_KEY back from the current back stack entry to tell
                // topics apart.
                putString("TOPIC_KEY", topicKey)
                putBoolean("IS_FIRST_TOPIC", false)
                putBoolean("IS_SUBSCRIPTION_REQUIRED", false)
                putParcelable("ENTRY", TopicEntry.MY_NEWS)
            },
            navOptions = navOptions {
                // Pops entries above an existing topic fragment and, with singleTop, avoids
                // stacking a duplicate topic fragment on top.
                popUpTo(IdResources.mynewsTopicFragment) { inclusive = false }
                launchSingleTop = true
            },
        )
    }

    private fun initChips() {
        binding.content.rvMyNewsChips.apply {
            if (chipsAdapter == null) {
                chipsAdapter = ChipAdapter()
            }
            adapter = chipsAdapter
            addItemDecoration(
                ChipSpacingDecoration(
                    binding.root.resources.getDimensionPixelSize(Dimens.viewMargin),
                ),
            )
        }
        // Must come after the adapter is created, because setupClickListeners reads chipsAdapter.
        setupClickListeners()
    }

    private fun startSsoEdit(eventOrigin: SsoEventOrigin) {
        navigateToFlow(AppFlow.AuthFlow(eventOrigin))
    }

    private fun startAccountCreated(email: String) {
        // Uses the same Edit origin as the login dialog, plus an account-created entry that
        // carries the email.
        navigateToFlow(
            AppFlow.AuthFlow(SsoEventOrigin.Edit(Trigger.Edit), AuthEntry.AccountCreated(email)),
        )
    }

    /**
     * Submits the chips first, then navigates to the selected tab. If findSelected returns null,
     * navigation is left untouched.
     */
    private fun updateState(uiState: NewsUiState) {
        submitTabs(uiState.tabs)
        uiState.tabs.findSelected()?.let { selectTab(it) }
    }

    private fun submitTabs(tabs: List<MenuItem2>) {
        chipsAdapter?.submitList(tabs)
        // Example: for [Latest, Saved (selected), Topic] the index is 1 and the row scrolls there.
        // If no tab is selected, the index is -1 and no scroll happens.
        val selectedIndex = tabs.indexOfFirst { it.isSelected }
        if (selectedIndex >= 0) {
            binding.content.rvMyNewsChips.scrollToPosition(selectedIndex)
        }
    }

    /**
     * Cleanup resources.
     *
     * Ensure the RecyclerView is detached from its adapter and layout manager before
     * the view is destroyed to avoid leaking their references.
     */
    override fun onDestroyView() {
        // Dropping the reference means the next view gets a fresh ChipAdapter and a fresh
        // chipClicks collection.
        chipsAdapter = null
        binding.content.rvMyNewsChips.apply {
            layoutManager = null
            adapter = null
            clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        setupViews()
        initChips()

        // The cast throws if the container holds no fragment or holds a fragment that is not a
        // NavHostFragment.
        val navHostFragment =
            childFragmentManager.findFragmentById(IdResources.frMyNewsNavHost) as NavHostFragment
        nestedNavController = navHostFragment.navController

        // The graph is inflated and set here with empty start arguments rather than taken from the
        // layout.
        val navGraph = nestedNavController.navInflater.inflate(NavigationResources.nested_mynews_flow)
        nestedNavController.setGraph(navGraph, Bundle.EMPTY)

        // Collected only while the view is at least STARTED, and only after nestedNavController is
        // set.
        viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::updateState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Events arriving while the view is below STARTED are not handled until collection
        // resumes.
        viewModel.uiEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::handleEvent)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
