/*
 * Hosts the Compose delete-account screen and turns the view model's events into navigation. The
 * view model comes through the base class's default factory, and loginRepository is set during
 * attach, before any view exists. Events are collected only while the view is at least STARTED,
 * and CloseSelf is handled session first, result second, pop last.
 */
package com.jaltevio.myaccount.ui.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import auth3.AuthManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * My Account's delete-account screen (written: the tree has its Compose screen and view model, not
 * the fragment My Account's deleteAccountFragment destination names). Once the deletion request is
 * accepted it ends the account's session (the session service's onAccountDeleted), reports
 * "account_deleted" to My Account's back stack entry, which shows the deleted-account notice, and
 * closes.
 */
class DeleteAccountFragment : BaseDeleteAccountFragment() {

    @Inject
    lateinit var loginRepository: AuthManager

    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // at onDestroyView rather than when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Back from the screen only navigates up; nothing is deleted or reported on that path.
            setContent { DeleteAccountScreen(onBackPressed = { findNavController().navigateUp() }, viewModel = viewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the view drops below STARTED and restarts with a fresh
            // collect on each return to STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        DeleteAccountEvent.CloseSelf -> {
                            loginRepository.onAccountDeleted(loginRepository.userInfoFlow.value)
                            // The flag is written before popping, while the previous entry is
                            // still the caller's entry; with no previous entry the ?. calls skip
                            // the write and the pop still happens.
                            findNavController().previousBackStackEntry?.savedStateHandle?.set("account_deleted", true)
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
    }
}
