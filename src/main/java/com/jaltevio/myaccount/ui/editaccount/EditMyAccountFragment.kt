/*
 * Hosts the account editing screen as Compose content inside a Hilt-injected fragment. Back goes
 * up the navigation graph. The change-password action reads the email from the ViewModel's current
 * state. It then asks the host activity to start the auth flow at forgot-password with that email,
 * marked as coming from the my-account screen.
 */
package com.jaltevio.myaccount.ui.editaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation2.AppFlow
import app.navigation2.FlowHandler

@AndroidEntryPoint
class EditMyAccountFragment : Fragment() {

    private val viewModel: EditMyAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EditMyAccountScreen(
                    onBack = { this.findNavController().navigateUp() },
                    onChangePasswordClick = { navigateToResetPassword() }
                )
            }
        }
    }

    /**
     * If the activity is not a FlowHandler, the safe cast yields null and the click does nothing.
     */
    private fun navigateToResetPassword() {
        // Runs in the view lifecycle scope, so the wait and the navigation are cancelled if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the state flow emits, then uses only that snapshot's email.
            val email = viewModel.editAccountState.first().email
            (requireActivity() as? FlowHandler)?.onFlow(
                AppFlow.AuthFlow(
                    SsoEventOrigin.MyAccount(Trigger.Screen),
                    AuthEntry.ForgotPassword(email)
                )
            )
        }

    }

}
