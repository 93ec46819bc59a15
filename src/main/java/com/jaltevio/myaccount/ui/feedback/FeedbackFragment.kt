/*
 * Shows the feedback screen inside a fragment by returning a ComposeView, and turns each
 * FeedbackEvent from the screen into either a move to web content or an outgoing email. Both email
 * paths read the version and app instance id from the view model's uiState. They build the body
 * and subject from string resources and pass them to sendEmail along with the host activity. The
 * two paths differ only in the subject resource and the recipient: app feedback takes the
 * recipient from uiState, and commenting help takes it from a string resource.
 */
package com.jaltevio.myaccount.ui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.myaccount.R as ConfigR
import com.jaltevio.myaccount.R as CoreR
import dagger.hilt.android.AndroidEntryPoint
import app.email.buildEmailBody
import app.email.buildSubject
import app.email.sendEmail
import myaccount.R

@AndroidEntryPoint
class FeedbackFragment : Hilt_FeedbackFragment() {

    private val viewModel by viewModels<FeedbackViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view tree's lifecycle, so the composition ends with the
            // fragment's view rather than the fragment itself, which can outlive its view while on
            // the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FeedbackScreen(
                    onBack = {
                        // Resolves against the ComposeView, not the fragment
                        findNavController().navigateUp()
                    },
                    onEvent = { event ->
                        when (event) {
                            // Two events navigate to web content with a fixed WebContentType. The
                            // other two start an email.
                            FeedbackEvent.BeginEditorialFeedbackClicked -> navigateTo(FeedbackFragmentDirections.actionToWebContent(WebContentType.EDITORIAL_COMPLAIN))
                            FeedbackEvent.CommentingHelpEmailClicked -> sendCommentingEmail()
                            FeedbackEvent.OpenCommentingHouseRules -> navigateTo(FeedbackFragmentDirections.actionToWebContent(WebContentType.COMMENTING_HOUSE_RULES))
                            FeedbackEvent.AppFeedbackEmailClicked -> sendAppEmail()
                        }
                    },
                )
            }
        }
    }

    /**
     * Uses the fragment's NavController. navigate throws if the action id cannot be reached from
     * the current destination.
     */
    private fun navigateTo(directions: NavDirections) {
        findNavController().navigate(directions)
    }

    private fun sendAppEmail() {
        // uiState is read once when the click happens, so the email carries whatever version,
        // instance id and address the view model holds at that moment.
        val uiState = viewModel.uiState
        val resources = requireActivity().resources
        // ConfigR and CoreR are both aliases of the same com.jaltevio.myaccount.R class. The email
        // texts come from myaccount.R.
        val appName = resources.getString(CoreR.string.app_name)
        val appVersion = uiState.version
        val instanceId = uiState.appInstanceId
        val additionalInfo = resources.getString(R.string.email_content)
        val emailBody = buildEmailBody(appVersion, appName, instanceId, additionalInfo)
        val subjectString = resources.getString(R.string.email_app_subject)
        val subject = buildSubject(appName, subjectString)
        // requireActivity throws IllegalStateException if the fragment is no longer attached. The
        // recipient here is feedbackEmail from uiState.
        sendEmail(
            requireActivity(),
            subject,
            emailBody,
            uiState.feedbackEmail,
        )
    }

    /**
     * Builds the same body as sendAppEmail. Only the subject resource and the recipient differ.
     */
    private fun sendCommentingEmail() {
        val uiState = viewModel.uiState
        val resources = requireActivity().resources
        val appName = resources.getString(CoreR.string.app_name)
        val appVersion = uiState.version
        val instanceId = uiState.appInstanceId
        val additionalInfo = resources.getString(R.string.email_content)
        val emailBody = buildEmailBody(appVersion, appName, instanceId, additionalInfo)
        val subjectString = resources.getString(R.string.email_commenting_subject)
        val subject = buildSubject(appName, subjectString)
        sendEmail(
            requireActivity(),
            subject,
            emailBody,
            getString(ConfigR.string.email_commenting_feedback),
        )
    }
}
