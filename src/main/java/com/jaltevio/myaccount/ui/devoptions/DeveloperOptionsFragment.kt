/*
 * Shows a developer options screen and acts as the MVI view for DeveloperOptionsViewModel. Clicks
 * on the screen's rows, the floating button, the history list and the add-URL dialog become Event
 * values pushed through a relay that the view model subscribes to in onViewCreated, tied to the
 * view's lifecycle. The model answers in two ways: render receives view states and refreshes the
 * URL history list, while handleSideEffect receives one-shot effects that navigate, share, open a
 * dialog or link, or show a snackbar. The history adapter and the click listeners are set up in
 * onViewCreated, so these callbacks depend on the view having been created.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltevio.myaccount.databinding.FragmentDeveloperOptionsBinding
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsSideEffect
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsSideEffect.UrlStatus
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsStore.DeveloperOptionsViewState
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import app.view.extensions.viewBinding
import androidx.navigation.NavDirections
import app.ui.components.Snackbars
import mvi.MviView
import javax.inject.Inject
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import app.navigation2.navigateToDirections
import relay.EventRelay
import relay.EventRelays
import links.ExternalLinkRouter
import app.consent3.R
import app.resources.BackPressHandler

class DeveloperOptionsFragment :
    CoverColors(R.layout.fragment_developer_options),
    UrlHistoryAdapter.HistoryClickListener,
    MviView<DeveloperOptionsFragment.Event, DeveloperOptionsViewState, DeveloperOptionsSideEffect> {

    /**
     * Owns the toolbar back handling; setupToolbar hands all of its arguments straight to it.
     */
    private val backPressHandler = BackPressHandler()
    private val binding by viewBinding(FragmentDeveloperOptionsBinding::bind)
    private val viewModel by viewModels<DeveloperOptionsViewModel>()
    /**
     * Carries each Event from dispatch to the observers registered through subscribe; it lives as
     * long as the fragment, not just its view.
     */
    private val eventSubject: EventRelay<Event> = EventRelays.create()

    /**
     * Filled by injection; openUrl reads it, so it must be set before an OpenLink side effect is
     * handled.
     */
    @Inject
    lateinit var linkDispatcherNavigatable: ExternalLinkRouter

    /**
     * Created in onViewCreated; render uses it for Loaded states, so it must be assigned before
     * such a state is rendered.
     */
    private lateinit var historyAdapter: UrlHistoryAdapter

    /**
     * Every user input this view can emit; url and title carry the values of a history row or of
     * the add dialog.
     */
    sealed class Event {
        data object AddTestUrlClicked : Event()
        data object DbHealthClicked : Event()
        data object ShareChannelIdClicked : Event()
        data class TestUrlClicked(val url: String) : Event()
        data class RemoveTestUrlClicked(val url: String, val title: String) : Event()
        data class AddIxteTro(val url: String, val title: String) : Event()
    }

    /**
     * Entry point for all the UI callbacks below; the event reaches only observers that are
     * currently subscribed.
     */
    fun dispatch(event: Event) {
        eventSubject.onNext(event)
    }

    override fun subscribe(observer: Observer<Event>): Disposable {
        return eventSubject.subscribe(observer)
    }

    fun setupToolbar(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        pageTitle: TextView?,
        toolbarTitle: String,
        button: AppCompatImageView?,
        onBackPressed: () -> Unit,
    ) {
        backPressHandler.bindToolbar(activity, lifecycle, pageTitle, toolbarTitle, button, onBackPressed)
    }

    /**
     * Empty leaves the list as it is, while Loaded replaces the adapter's contents with the
     * state's urls and titles.
     */
    override fun render(model: DeveloperOptionsViewState) {
        when (model) {
            DeveloperOptionsViewState.Empty -> {
            }
            is DeveloperOptionsViewState.Loaded -> {
                historyAdapter.updateData(model.urls, model.titles)
            }
        }
    }

    /**
     * Maps each one-shot effect to a single UI action; none of these branches change the rendered
     * list.
     */
    override fun handleSideEffect(sideEffect: DeveloperOptionsSideEffect) {
        when (sideEffect) {
            DeveloperOptionsSideEffect.NavigateToTopics -> {
                navigateTo(ManageTopicsItem.navDirections())
            }
            is DeveloperOptionsSideEffect.ShareChannel -> {
                shareChannelId(sideEffect.intent)
            }
            DeveloperOptionsSideEffect.ShowTestUrlDialog -> {
                showTestUrlDialog()
            }
            is DeveloperOptionsSideEffect.OpenLink -> {
                openUrl(sideEffect.url)
            }
            is DeveloperOptionsSideEffect.ShowUrlStatus -> {
                showUrlStatusMessage(sideEffect.status)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Uses the view lifecycle rather than the fragment's, so the subscription follows the view
        // being created and destroyed.
        viewModel.subscribe(this, viewLifecycleOwner.essentyLifecycle())
        binding.historyList.layoutManager = LinearLayoutManager(requireActivity())
        historyAdapter = UrlHistoryAdapter().apply {
            setHistoryClickListener(this@DeveloperOptionsFragment)
        }
        binding.historyList.adapter = historyAdapter
        // The trailing lambda is onBackPressed: the back button pops this screen off the
        // navigation back stack.
        setupToolbar(
            activity = activity,
            lifecycle = lifecycle,
            pageTitle = binding.toolbarContainer.folderTitle,
            toolbarTitle = getString(R.string.developer_options_title),
            button = binding.toolbarContainer.backBtn,
        ) { findNavController().popBackStack() }
    }

    /**
     * Builds a new dialog on each call; the two fields are read only when the positive button is
     * pressed, so the event carries whatever text they hold at that moment.
     */
    private fun showTestUrlDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Enter Test URL")
        val searchView: View = View.inflate(
            requireActivity(), R.layout.developer_options_dialog_view,
            null
        )
        builder.setView(searchView)
        val titleEditText = searchView.requireViewById<EditText>(R.id.title_search_EditText)
        val urlEditText = searchView.requireViewById<EditText>(R.id.url_search_EditText)

        // Passes url first and title second to match AddIxteTro's parameters; empty fields become
        // empty strings and no check is made here.
        builder.setPositiveButton(
            getString(R.string.developer_dialog_add_button)
        ) { _: DialogInterface, _: Int ->
            dispatch(Event.AddIxteTro(urlEditText.text.toString(), titleEditText.text.toString()))
        }
        builder.setNegativeButton(
            getString(R.string.developer_dialog_cancel_button)
        ) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        builder.show()
    }

    /**
     * Turns each of the three statuses into its string resource and shows it in a snackbar
     * anchored to the screen's coordinator layout.
     */
    private fun showUrlStatusMessage(status: UrlStatus) {
        val message = when (status) {
            UrlStatus.UrlExists -> getString(R.string.developer_option_url_exist)
            UrlStatus.UrlInvalid -> getString(R.string.developer_option_url_invalid)
            UrlStatus.UrlAdded -> getString(R.string.developer_option_url_added)
        }
        Snackbars.show(binding.fragmentDeveloperContentCoordinatorLayout, message)
    }

    private fun navigateTo(directions: NavDirections) {
        findNavController().navigateToDirections(directions)
    }

    /**
     * Strings that UrlHistoryStore.isNumericId accepts go through openWithTracking with no
     * attribution or tracking data; anything else is parsed as a Uri and opened with openUri.
     */
    private fun openUrl(url: String) {
        val context = requireActivity()

        if (UrlHistoryStore.isNumericId(url)) {
            linkDispatcherNavigatable.openWithTracking(
                context = context,
                urlString = url,
                attributionContext = null,
                trackingProperties = null
            )
        } else {
            val uri = Uri.parse(url)
            linkDispatcherNavigatable.openUri(
                context = context,
                uri = uri
            )
        }
    }

    /**
     * Wraps the intent from the side effect in a system chooser so the user picks the target app,
     * with the chooser title taken from a string resource.
     */
    private fun shareChannelId(shareIntent: Intent) {
        requireActivity().startActivity(
            Intent.createChooser(
                shareIntent,
                requireActivity().getString(R.string.developer_options_share_channel_id_title)
            )
        )
    }

    /**
     * The title is dropped here; only the url travels with the click event.
     */
    override fun onItemClicked(url: String, title: String) {
        dispatch(Event.TestUrlClicked(url))
    }

    /**
     * Unlike a plain click, both url and title are passed on with the removal event.
     */
    override fun onRemoveClicked(url: String, title: String) {
        dispatch(Event.RemoveTestUrlClicked(url, title))
    }

    /**
     * Each of the three views only dispatches an event; any response comes from whatever handles
     * the event.
     */
    private fun bindClickListeners() {
        binding.dbHealthLayout.setOnClickListener { dispatch(Event.DbHealthClicked) }
        binding.shareChannelLayout.setOnClickListener { dispatch(Event.ShareChannelIdClicked) }
        binding.addTestUrlFab.setOnClickListener { dispatch(Event.AddTestUrlClicked) }
    }
}
