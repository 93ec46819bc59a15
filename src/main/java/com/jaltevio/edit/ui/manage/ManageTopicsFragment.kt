/*
 * Shows the user's topics as a reorderable, deletable list and connects it to an MVIKotlin-style
 * view model, which pushes states into render and reads user actions from events. Touches on list
 * rows reach the fragment through the adapter's move flow and the drag helper, and each becomes a
 * ManageTopicsAction sent through the publish subject. Drag state is shared between the touch
 * callback and render so that incoming states do not overwrite the list while a row is being
 * moved. The scroll position is kept in an activity-scoped view model when the fragment stops and
 * is restored the next time a list is shown.
 */
package com.jaltevio.edit.ui.manage

import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import auth2.AuthEventListener
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import yq.R
import topics.ManageTopicsBinding
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsContract.ManageTopicsState
import app.manage.topics.ManageTopicsAdapter
import app.manage.topics.TopicViewHolder
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.ui.components.Snackbars
import app.view.extensions.getColorFromAttr
import app.view.extensions.isNullOrFinishingOrDestroyed
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fragment.result.LoginResultObserver
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import app.ui.applyPaddingInsets
import app.ui.applyPaddings

@OptIn(InternalMviKotlinApi::class)
internal class ManageTopicsFragment :
    BaseFragment(R.layout.fragment_manage_topics),
    ViewRenderer<ManageTopicsState>,
    ViewEvents<ManageTopicsAction> {

    private val binding by viewBinding { ManageTopicsBinding.bind(it) }
    private val adapter by lazy {
        ManageTopicsAdapter()
    }

    private val viewModel: ManageTopicsViewModel by viewModels()
    private val loginResultObserver = LoginResultObserver()

    /**
     * Emits only to observers subscribed at the time of onNext, so actions sent before the view
     * model subscribes are lost.
     */
    private val events = PublishSubject<ManageTopicsAction>()

    /**
     * Zero means no pending restore, so a saved position of zero is never scrolled to.
     */
    private var savedScrollPosition: Int = 0
    private val scrollViewModel: ScrollPositionViewModel by activityViewModels()

    private val itemTouchHelper by lazy {
        // items can be dragged in every direction, swiping is disabled
        createItemTouchHelper()
    }

    // while an item is being dragged, render does not replace the list
    private var dragging = false

    private fun createItemTouchHelper(): ItemTouchHelper {
        return ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                0
            ) {
                // The moved row is dimmed to half opacity only in the drag state, and clearView
                // restores it.
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    dragging = true
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                        viewHolder.itemView.alpha = 0.5f
                    }
                }
                // Each step of a drag moves the row in the adapter and reports it. For example,
                // dragging row 2 up one place calls moveTopic(2, 1) and sends TopicReordered(item,
                // 1), so a drag across several rows sends one action per step.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val adapter = recyclerView.adapter as ManageTopicsAdapter
                    val position = viewHolder.absoluteAdapterPosition
                    val target = target.absoluteAdapterPosition
                    val item = (viewHolder as TopicViewHolder).getTopic()

                    adapter.moveTopic(position, target)
                    adapter.notifyItemMoved(position, target)
                    sendEvent(ManageTopicsAction.TopicReordered(item, target))
                    return true
                }

                // Swiping is turned off by the zero swipe flags, so this is never reached with a
                // real swipe.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

                // Runs when the drag or its settle animation ends, which lets render replace the
                // list again.
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, viewHolder)
                    dragging = false
                    viewHolder.itemView.alpha = 1.0f
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsets()
        // The view model gets this fragment as renderer and event source, tied to the view
        // lifecycle, so the binding ends when the view is destroyed.
        viewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        setupRecyclerView()
        setupClickListeners()
    }

    private fun applyInsets() {
        binding.emptyBody.applyPaddingInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )

        binding.topicsList.applyPaddings(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        ) {
            applyPaddingFromInsets(it)
        }
    }

    /**
     * Keeps the view's own top padding and takes left, right and bottom from the system bar and
     * cutout insets.
     */
    private fun View.applyPaddingFromInsets(insets: Insets) {
        setPadding(insets.left, paddingTop, insets.right, insets.bottom)
    }

    private fun setupClickListeners() {
        // Collection follows the view lifecycle scope, so it stops when the view is destroyed and
        // starts again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                adapter.getTopicMoveFlow().collect {
                    handleClick(it)
                }
            }
        }
    }

    private fun setupRecyclerView() = binding.topicsList.run {
        addItemDecoration(
            MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
                dividerColor = requireContext().getColorFromAttr(ColorRes.CanvasLayer_Fill)
            }
        )
        layoutManager = LinearLayoutManager(activity)
        adapter = this@ManageTopicsFragment.adapter
        itemTouchHelper.attachToRecyclerView(binding.topicsList)

        // The saved position is read once and cleared, so a later view creation does not scroll
        // back to it again; the scroll itself happens in showTopics.
        scrollViewModel.discoverScrollPosition?.let {
            savedScrollPosition = it
            scrollViewModel.discoverScrollPosition = null
        }
    }

    /**
     * Delete is forwarded to the view model as an action, while Drag starts a manual drag on the
     * helper, for example from a drag handle.
     */
    private fun handleClick(result: ManageTopicsEvent) = when (result) {
        is ManageTopicsEvent.Delete -> sendEvent(ManageTopicsAction.TopicRemoved(result.item))
        is ManageTopicsEvent.Drag -> itemTouchHelper.startDrag(result.viewHolder)
    }

    fun observeLoginResult(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginResultObserver.observe(fragment, lifecycle, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sign-in errors are shown through AuthErrorPresenter on the fragment's root view; a
        // successful sign-in does nothing here.
        observeLoginResult(
            this,
            lifecycle,
            object : AuthEventListener {
                override fun onError(authException: AuthException) {
                    AuthErrorPresenter.handleAuthError(
                        authException,
                        binding.root,
                        requireActivity()
                    )
                }

                override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) { }
            }
        )
    }

    /**
     * The adapter and touch helper are detached before super so the view being destroyed is no
     * longer referenced by them.
     */
    override fun onDestroyView() {
        binding.topicsList.adapter = null
        itemTouchHelper.attachToRecyclerView(null)
        super.onDestroyView()
    }

    /**
     * The first visible row is written to the activity-scoped view model so it outlives this view
     * and is picked up in setupRecyclerView.
     */
    override fun onStop() {
        (binding.topicsList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().also { position ->
            scrollViewModel.discoverScrollPosition = position
        }
        super.onStop()
    }

    /**
     * An empty list always shows the empty state, even during a drag. A non-empty state that
     * arrives mid-drag is dropped, because the adapter already holds the locally moved order.
     */
    override fun render(model: ManageTopicsState) = when {
        model.topics.isEmpty() -> showEmptyState()
        !dragging -> model.topics.showTopics()
        else -> { }
    }

    /**
     * Both effects check the host activity first and quietly do nothing if it is gone or
     * finishing.
     */
    fun handleSideEffect(sideEffect: ManageTopicsEffect) = when (sideEffect) {
        is ManageTopicsEffect.OpenTopicEffect -> navigateToTopic(sideEffect.item)
        is ManageTopicsEffect.ShowTopicRemovedEffect -> showRemovedSnackbar(
            sideEffect.item,
            sideEffect.isAuthorTopic
        )
    }

    /**
     * The host activity must implement FlowHandler, or the cast throws.
     */
    private fun navigateToTopic(item: ManageTopicsItem) {
        if (activity.isNullOrFinishingOrDestroyed()) return

        (requireActivity() as FlowHandler).onFlow(
            AppFlow.SingleTopicFlow(item.topicKey, item.topicName)
        )
    }

    private fun List<Topic>.showTopics() = with(binding) {
        // The first fill writes the adapter's backing list and refreshes everything. Later states
        // go through submitList so only the changed rows are updated.
        if (adapter.currentList.isEmpty()) {
            adapter.topics = this@showTopics.toMutableList()
            adapter.notifyDataSetChanged()
        } else {
            adapter.submitList(this@showTopics)
        }
        // The pending position is applied once and then reset, so later renders keep the user's
        // own scrolling.
        if (savedScrollPosition != 0) {
            topicsList.layoutManager?.scrollToPosition(savedScrollPosition)
            savedScrollPosition = 0
        }
        emptyBody.setGone()
        topicsList.setVisible()
    }

    private fun showEmptyState() = with(binding) {
        topicsList.setGone()
        emptyBody.setVisible()
    }

    /**
     * A topic by an author gets a fixed message, and any other topic gets a message that includes
     * its name. The host activity must implement SnackbarMessenger.
     */
    private fun showRemovedSnackbar(item: ManageTopicsItem, isAuthorTopic: Boolean) {
        if (activity.isNullOrFinishingOrDestroyed()) return

        val message = if (isAuthorTopic) {
            getString(StringRes.snackbar_author_removed)
        } else {
            getString(StringRes.snackbar_deleted_item, item.topicName)
        }
        (activity as Snackbars.SnackbarMessenger).showMessage(message)
    }

    fun sendEvent(event: ManageTopicsAction) {
        events.onNext(event)
    }

    /**
     * Each subscriber gets its own Disposable, and disposing it ends the subscription.
     */
    override fun events(observer: Observer<ManageTopicsAction>): Disposable {
        return events.subscribe(observer)
    }
}
