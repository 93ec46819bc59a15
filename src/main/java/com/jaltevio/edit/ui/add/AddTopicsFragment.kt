/*
 * Shows a searchable topic list and exchanges MVI-style state and intents with AddTopicsPresenter,
 * which is attached with this fragment acting as both renderer and event source. Typing in the
 * search field and clicks from the adapter's flow become AddTopicIntent values pushed through a
 * PublishSubject. Incoming states redraw the list, and side effects remove added topics, show a
 * snackbar or start the single-topic flow. The fields items, filter and scrollPosition carry state
 * between these paths, and the scroll position outlives the fragment through an activity-scoped
 * view model.
 */
package com.jaltevio.edit.ui.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.result.LoginResultObserver
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.AuthErrorPresenter
import app.ui.ScrollPositionViewModel
import app.ui.applyHorizontalPaddingInsets
import app.ui.applyPaddings
import app.view.extensions.getColorFromAttr
import app.view.extensions.isNullOrFinishingOrDestroyed
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import auth2.AuthEventListener
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import yq.R
import topics.AddTopicsBinding
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.ui.components.Snackbars
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import add.topic.adapter.AddTopicsAdapter
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer

/**
 * The add topics fragment, facilitates navigation to a single topic and adding in new topics.
 */
@OptIn(InternalMviKotlinApi::class)
class AddTopicsFragment :
  ViewRenderer<AddTopicsModel.State>,
  ViewEvents<AddTopicIntent>,
  InitializationEffect(R.layout.fragment_add_topics) {

  /**
   * Taken from the view model in setupUi and applied in showContent after each full list
   * replacement; 0 scrolls to the top.
   */
  private var scrollPosition = 0
  private val authObserver = LoginResultObserver()
  private val binding by viewBinding(AddTopicsBinding::bind)
  private val adapter by lazy { AddTopicsAdapter() }
  private val viewModel: ScrollPositionViewModel by activityViewModels()
  private val presenter: AddTopicsPresenter by viewModels()
  private val eventSubject = PublishSubject<AddTopicIntent>()
  /**
   * Last full list from Content or EditItems, which showFilteredItems falls back to when the
   * search text is empty.
   */
  private var items = listOf<TopicListItem>()
  /**
   * Mirrors the search text; it is saved under "filter" and read back in onViewStateRestored.
   */
  private var filter: String = ""

  private fun applyInsets() {
    // The IME and navigation bar type masks are OR-ed, so horizontal padding follows whichever of
    // them is present.
    binding.contentFrame.applyHorizontalPaddingInsets(
      WindowInsetsCompat.Type.ime()
        .or(
          WindowInsetsCompat.Type.navigationBars(),
        ),
    )

    binding.topicsList.applyPaddings(
      WindowInsetsCompat.Type.systemBars(),
    ) {
      // Only the bottom padding changes, so the last rows can scroll clear of the system bars
      // while the other paddings stay as laid out.
      setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        it.bottom,
      )
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered against the fragment lifecycle rather than the view's, so it spans view
    // recreation; sign-in is ignored and only errors reach the UI.
    observeAuth(this, lifecycle, object : AuthEventListener {
      override fun onSignedIn(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
        // no op
      }

      override fun onError(authException: AuthException) {
        AuthErrorPresenter.handleAuthError(authException, binding.root, requireActivity())
      }
    })
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Without this the filter text would be lost on recreation and the list would come back
    // unfiltered.
    outState.putString("filter", filter)
  }

  override fun onStop() {
    // The cast relies on the manager set in setupUi being a LinearLayoutManager; the
    // activity-scoped view model keeps the position after this fragment is gone.
    viewModel.discoverScrollPosition =
      (binding.topicsList.layoutManager as LinearLayoutManager)
        .findFirstVisibleItemPosition()
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyInsets()
    presenter.attach(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
    setupUi()
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // Runs after onViewCreated, so the presenter is already attached and receives the replayed
    // filter intent.
    savedInstanceState?.getString("filter")?.let {
      postEvent(AddTopicIntent.FilterTopicIntent(it))
    }
  }

  override fun onDestroyView() {
    // The adapter lives as long as the fragment through lazy, so it is detached here and the
    // destroyed RecyclerView is not kept reachable through it.
    binding.topicsList.adapter = null
    super.onDestroyView()
  }

  /**
   * The subject does not buffer, so events posted before anything subscribes are lost.
   */
  fun postEvent(event: AddTopicIntent) = eventSubject.onNext(event)

  override fun events(observer: Observer<AddTopicIntent>) =
    eventSubject.subscribe(observer)

  private fun setEditItems(editItems: List<TopicListItem>) {
    this.items = editItems
  }

  /**
   * Adapter clicks are not handled here directly; they go to the presenter, which may answer with
   * a side effect.
   */
  private fun handleClickResult(clickResult: AddEvent) = when (clickResult) {
    is AddEvent.AddTopic -> postEvent(AddTopicIntent.TopicClickedIntent(clickResult.addTopicItem))
  }

  /**
   * Skips navigation when the activity is gone or finishing. The host activity must implement
   * FlowHandler.
   */
  private fun navigateToTopic(topic: TopicListItem.TopicItem) {
    if (activity.isNullOrFinishingOrDestroyed()) return
    (requireActivity() as FlowHandler).onFlow(
      AppFlow.SingleTopicFlow(
        topic.topicKey,
        topic.topicName,
      ),
    )
  }

  fun observeAuth(
    fragment: Fragment?,
    lifecycle: Lifecycle,
    callback: AuthEventListener,
  ) = authObserver.observe(fragment, lifecycle, callback)

  /**
   * Only the adapter's copy changes; items still contains the topic.
   */
  private fun selectTopic(item: TopicListItem.TopicItem) {
    adapter.removeTopicItem(item)
  }

  /**
   * EditItems updates the stored list without redrawing, and Error is only logged while the screen
   * keeps its current state.
   */
  override fun render(model: AddTopicsModel.State) {
    when (model) {
      AddTopicsModel.State.Empty -> showEmptyState()
      is AddTopicsModel.State.Content -> showContent(model.items)
      is AddTopicsModel.State.FilteredContent -> showFilteredItems(model.items)
      is AddTopicsModel.State.EditItems -> setEditItems(model.items)
      is AddTopicsModel.State.Error -> Logger.error(model.exception)
    }
  }

  private fun setupUi() {
    // The divider takes its colour from a theme attribute, so it follows the active theme.
    MaterialDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
      dividerColor = requireContext().getColorFromAttr(ColorRes.CanvasLayer_Fill)
      binding.topicsList.addItemDecoration(this)
    }
    binding.topicsList.layoutManager =
      StickyHeadersLinearLayoutManager<AddTopicsAdapter>(activity)
    binding.topicsList.adapter = adapter
    // Cleared after reading, so a stored position is restored once and a later setup starts from
    // the value already copied here.
    viewModel.discoverScrollPosition?.let {
      this.scrollPosition = it
      viewModel.discoverScrollPosition = null
    }
    // Collection runs in the view lifecycle scope and stops when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
      withContext(Dispatchers.Main) {
        adapter.asFlow().collect(::handleClickResult)
      }
    }

    binding.searchInputLayout.editText?.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

        // filter is set before posting, so showFilteredItems reading it later sees the text that
        // produced this intent.
        override fun afterTextChanged(editable: Editable?) {
          filter = editable.toString()
          postEvent(
            AddTopicIntent.FilterTopicIntent(
              editable.toString(),
            ),
          )
        }
      },
    )
  }

  private fun showContent(content: List<TopicListItem>) {
    items = content
    adapter.replaceAll(content)
    // Scrolling after replaceAll makes the position refer to the new list.
    binding.topicsList.layoutManager?.scrollToPosition(scrollPosition)
    binding.emptyLayout.setGone()
    binding.topicsList.setVisible()
    binding.searchInputLayout.setVisible()
  }

  private fun showEmptyState() {
    binding.searchInputLayout.setGone()
    binding.topicsList.setGone()
    binding.emptyLayout.setVisible()
  }

  private fun showFilteredItems(filteredItems: List<TopicListItem>) {
    // With an empty filter the full stored list is shown and filteredItems is ignored; for
    // example, clearing "ab" to "" restores every item in items.
    if (filter.isEmpty()) {
      adapter.setTopics(items)
    } else {
      adapter.setTopics(filteredItems)
    }
  }

  /**
   * Author topics get a fixed message, and other topics get one that includes the topic name. The
   * host activity must implement SnackbarMessenger.
   */
  private fun showAddedMessage(item: TopicListItem.TopicItem, isAuthorTopic: Boolean) {
    if (activity.isNullOrFinishingOrDestroyed()) return
    val messageToShow = if (isAuthorTopic) {
      getString(StringRes.snackbar_author_added)
    } else {
      getString(StringRes.snackbar_added_item, item.topicName)
    }
    (activity as Snackbars.SnackbarMessenger).showMessage(messageToShow)
  }

  /**
   * TopicAdded first removes the topic from the list and then announces it; NavigateToTopic starts
   * the single-topic flow.
   */
  fun handleSideEffect(sideEffect: AddTopicsModel.SideEffect) {
    when (sideEffect) {
      is AddTopicsModel.SideEffect.TopicAdded -> {
        selectTopic(sideEffect.item)
        showAddedMessage(sideEffect.item, sideEffect.isAuthorTopic)
      }
      is AddTopicsModel.SideEffect.NavigateToTopic -> navigateToTopic(sideEffect.item)
    }
  }
}
