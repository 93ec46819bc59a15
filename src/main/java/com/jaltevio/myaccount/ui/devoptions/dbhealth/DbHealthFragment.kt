/*
 * Shows database health rows in a list as an MVI view and lets the user refresh them, clean the
 * database or share the rows by email. Button taps become UiEvent values pushed into an event
 * relay, which observers reach through subscribe. In onViewCreated the view model receives this
 * view and the view lifecycle. States come back through render, which fills the adapter. Labels
 * come back through handleSideEffect, which opens an email.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentDbHealthBinding
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel.SendEmail
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import app.resources.BackPressHandler
import common.R as CommonR
import app.dbhealth.DbHealthRow
import app.email.sendEmail
import mvi.MviView
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import relay.EventRelay
import relay.EventRelays
import app.view.extensions.viewBinding

class DbHealthFragment : AddTopicsEvent(R.layout.fragment_db_health),
    MviView<DbHealthFragment.UiEvent, DbHealthState, DbHealthLabel> {

    private val toolbarHelper: BackPressHandler = BackPressHandler()

    private val binding by viewBinding(FragmentDbHealthBinding::bind)
    private val adapter: DbHealthAdapter by lazy {
        DbHealthAdapter()
    }

    private val viewModel: DbHealthViewModel by viewModels()

    /**
     * Bridges UI clicks to the observers registered through subscribe. sendEvent pushes each event
     * into it.
     */
    private val eventRelay: EventRelay<DbHealthFragment.UiEvent> = EventRelays.create()
    fun sendEvent(event: DbHealthFragment.UiEvent) {
        eventRelay.onNext(event)
    }

    sealed class UiEvent {
        data object CleanDbClicked : UiEvent()
        data object RefreshClicked : UiEvent()
        data class ShareClicked(val dbHealthRows: List<DbHealthRow>) : UiEvent()
    }

    /**
     * Casts an untyped state to DbHealthState before rendering, so any other type throws a
     * ClassCastException.
     */
    fun renderState(state: Any) {
        render(state as DbHealthState)
    }

    override fun render(model: DbHealthState) {
        return when (model) {
            // The idle state leaves the view untouched.
            DbHealthState.IdleState -> {
                Unit
            }
            is DbHealthState.LoadedState -> {
                renderRows(model.dbHealthRows)
            }
        }
    }

    /**
     * SendEmail is the only label handled here. Its content and address are passed on to
     * shareEmail.
     */
    override fun handleSideEffect(sideEffect: DbHealthLabel) {
        when (sideEffect) {
            is SendEmail -> {
                shareEmail(sideEffect.content, sideEffect.feedbackEmailAddress)
            }
        }
    }

    override fun subscribe(observer: Observer<UiEvent>): Disposable = eventRelay.subscribe(observer)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands this view to the view model together with the view lifecycle rather than the
        // fragment lifecycle.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        setupRecyclerView()
        bindClickListeners()
        // Back navigation pops this screen off the navigation back stack.
        bindToolbar(
            activity,
            lifecycle,
            binding.toolbar.titleView,
            getString(R.string.developer_options_db_health_title),
            binding.toolbar.iconView,
            onBackPressed = {
                findNavController().popBackStack()
            }
        )
    }

    fun bindToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit,
    ) {
        // Delegates to the BackPressHandler that is created along with the fragment.
        toolbarHelper.bindToolbar(fragmentActivity, lifecycle, titleView, toolbarTitle, iconView, onBackPressed)
    }

    private fun renderRows(items: List<DbHealthRow>) {
        // An empty list counts as a failed refresh. The adapter keeps its previous rows and only
        // an error toast is shown.
        if (items.isEmpty()) {
            Toast.makeText(
                requireActivity(),
                requireActivity().getString(R.string.developer_options_db_health_could_not_refresh),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // refreshed
            adapter.rows = items
            // The rows are replaced as a whole, so the entire list is redrawn.
            adapter.notifyDataSetChanged()
            Toast.makeText(
                requireActivity(),
                requireActivity().getString(R.string.developer_options_db_health_refreshed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun bindClickListeners() {
        binding.refreshButton.setOnClickListener {
            sendEvent(DbHealthFragment.UiEvent.RefreshClicked)
        }

        binding.cleanButton.setOnClickListener {
            sendEvent(DbHealthFragment.UiEvent.CleanDbClicked)
        }

        binding.shareButton.setOnClickListener {
            // Shares the rows currently held by the adapter, so the email reflects the last
            // non-empty refresh.
            sendEvent(DbHealthFragment.UiEvent.ShareClicked(adapter.rows))
        }
    }

    private fun setupRecyclerView() {
        // The list scrolls vertically and uses the activity as its context.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
    }

    private fun shareEmail(emailContent: String, feedbackEmailAddress: String) {
        val appName = requireActivity().resources.getString(CommonR.string.app_name)
        // The subject combines the localized app name with a fixed " - DB Health" suffix.
        val subject = "$appName - DB Health"
        sendEmail(requireActivity(), subject, emailContent, feedbackEmailAddress)
    }
}
