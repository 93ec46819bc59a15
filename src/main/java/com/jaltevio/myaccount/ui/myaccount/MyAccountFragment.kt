/*
 * Shows the My Account screen as a Compose view and turns each MyAccountViewModel event into a
 * navigation step, a dialog or an external activity. While the view is at least STARTED,
 * onViewCreated runs two collectors. The first passes batches of SettingsUiEvent to
 * handleUiEvents, which acts on each event and then hands it back through dismissEvent. The second
 * watches the "account_deleted" flag in this screen's back stack entry and sends
 * HandleAccountDeletedEvt when the flag becomes true. Logout confirmation and the deletion flag
 * report back to the view model through onIntent.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import app.consent3.StringRes
import app.deeplink.AppLink
import app.navigation2.AppFlow
import app.ui.components.SimpleDialogs
import appstore.PlayStore
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import coroutines.collectWithLifecycle
import logging.Logger

/**
 * Hosts the My Account screen and routes its UI events to the matching navigation actions.
 */
class MyAccountFragment : BaseFragment(0) {

    /**
     * Scoped to this fragment, so a recreated view collects from the same view model instance.
     */
    private val viewModel: MyAccountViewModel by viewModels()

    /**
     * Handles the batch in order and dismisses each event only after its branch has run. The when
     * is an expression, so it must cover every MyAccountAction, and a new action won't compile
     * until it gets a branch here.
     */
    private fun handleUiEvents(events: List<SettingsUiEvent>) =
            events.forEach { event ->
                when (event.eventType) {
                    MyAccountAction.OpenMyDetails -> navigate(MyAccountFragmentDirections.editMyAccount())
                    MyAccountAction.OpenMyReadingHistory -> navigate(MyAccountFragmentDirections.articlesReadHistory())
                    MyAccountAction.OpenMyComments -> navigate(MyAccountFragmentDirections.myComments())
                    MyAccountAction.OpenMyNotifications -> navigateFlow(AppFlow.MyNotificationsFlow())
                    MyAccountAction.OpenMyPrivacy -> navigate(MyAccountFragmentDirections.myPrivacy())
                    // The AI notice, terms and privacy policy share one web content destination
                    // and differ only by WebContentType.
                    MyAccountAction.OpenAiNotice ->
                        navigate(MyAccountFragmentDirections.actionToWebContent(WebContentType.AI_NOTICE))
                    MyAccountAction.OpenTermsAndConditions ->
                        navigate(MyAccountFragmentDirections.actionToWebContent(WebContentType.TERMS_AND_CONDITIONS))
                    MyAccountAction.OpenRegistrationLogin ->
                        navigateFlow(AppFlow.AuthFlow(SsoEventOrigin.MyAccount(Trigger.Screen)))
                    MyAccountAction.OpenPrivacyPolicy ->
                        navigate(MyAccountFragmentDirections.actionToWebContent(WebContentType.PRIVACY_POLICY))
                    MyAccountAction.OpenFeedback -> navigate(MyAccountFragmentDirections.feedback())
                    MyAccountAction.OpenDevOptions -> navigate(MyAccountFragmentDirections.devOptions())
                    MyAccountAction.OpenLegacyDevOptions -> navigate(MyAccountFragmentDirections.devOptionsCompose())
                    MyAccountAction.DeleteAccount -> navigate(MyAccountFragmentDirections.deleteAccount())
                    // Resets the flag watched in onViewCreated to false before leaving, so the
                    // collector there does not send HandleAccountDeletedEvt again for the same
                    // deletion.
                    MyAccountAction.AccountDeleted -> {
                        findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "account_deleted",
                                false
                        )
                        navigateDeepLink(AppLink.DeletedAccountNotification())
                    }
                    // Unlike OpenRegistrationLogin, this starts the auth flow with the
                    // AuthEntry.LoginEmail entry.
                    MyAccountAction.OpenAlreadyVerifiedAccount ->
                        navigateFlow(AppFlow.AuthFlow(SsoEventOrigin.MyAccount(Trigger.Screen), AuthEntry.LoginEmail))
                    // event.data must be a String here, or the cast throws ClassCastException
                    // before dismissEvent runs.
                    MyAccountAction.OpenMoreInfo ->
                        navigateFlow(
                                AppFlow.AuthFlow(
                                        SsoEventOrigin.MyAccount(Trigger.Screen),
                                        AuthEntry.AccountCreated(event.data as String)
                                )
                        )
                    MyAccountAction.OpenAccessibilitySettings ->
                        navigate(MyAccountFragmentDirections.accessibilitySettings())
                    MyAccountAction.OpenAppIcons -> navigateFlow(AppFlow.AppIconsFlow)
                    // Skipped when the fragment has no context.
                    MyAccountAction.OpenAppInPlayStore -> context?.let { PlayStore.openAppInPlayStore(it) }
                    // event.data must be a ready Intent. requireActivity throws if the fragment is
                    // not attached.
                    MyAccountAction.OpenAppShareOptions ->
                        requireActivity().startActivity(event.data as Intent)
                    MyAccountAction.OpenDarkModeDialog -> navigate(MyAccountFragmentDirections.appThemeSettings())
                    MyAccountAction.OpenSubscriptionForm ->
                        navigateFlow(
                                AppFlow.SubscriptionFlow(
                                        event.data as SubscriptionTrigger
                                )
                        )
                    // Same auth flow as OpenRegistrationLogin, but its origin uses
                    // Trigger.ShareSubscription instead of Trigger.Screen.
                    MyAccountAction.AlreadyPremiumUser -> navigateFlow(
                            AppFlow.AuthFlow(
                                    SsoEventOrigin.MyAccount(
                                            Trigger.ShareSubscription
                                    )
                            )
                    )
                    MyAccountAction.OpenManageActiveSubscriptions -> {
                        // The as? cast turns null or non-Uri data into null, and openManagementUri
                        // then opens nothing.
                        openManagementUri(event.data as? Uri)
                    }
                    MyAccountAction.OpenUsernameEditDialog -> navigateDeepLink(AppLink.Username())
                    MyAccountAction.OpenLogoutDialog -> showLogoutDialog()
                    MyAccountAction.OpenAppDetails -> navigate(MyAccountFragmentDirections.appDetails())
                    MyAccountAction.OpenMyNewsletters -> navigate(MyAccountFragmentDirections.myNewsletters())
                }.also {
                    viewModel.dismissEvent(event)
                }
            }

    /**
     * Asks for confirmation first, and only the action button reaches onLogoutConfirmed.
     */
    private fun showLogoutDialog() {
        SimpleDialogs.showSimpleDialogRes(
                context = requireActivity(),
                titleResId = StringRes.logout_dialog_title,
                descriptionResId = StringRes.logout_dialog_description,
                buttonTextResId = StringRes.logout_dialog_action_button_text,
                showCancelButton = true,
                cancelButtonTextResId = StringRes.logout_dialog_dismiss_button_text,
                onButtonClick = ::onLogoutConfirmed
        )
    }

    private fun onLogoutConfirmed() = viewModel.onIntent(SettingsIntent.Logout)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // view is detached, so it lives exactly as long as the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { SettingsScreen() }
    }

    /**
     * If there is no current back stack entry, the null-aware chain below never starts the
     * deletion collector.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are handled only while the view is at least STARTED, so no navigation is
        // attempted while the screen is stopped.
        viewModel.events.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)

        // The account deletion result is reported through this screen's own back stack entry
        findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getStateFlow("account_deleted", false)
                ?.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { accountWasDeleted ->
                    if (accountWasDeleted) viewModel.onIntent(SettingsIntent.HandleAccountDeletedEvt)
                }
    }

    /**
     * A null Uri does nothing. If no installed app handles ACTION_VIEW for the Uri, the
     * ActivityNotFoundException is logged instead of propagating.
     */
    private fun openManagementUri(managementUri: Uri?) {
        managementUri?.let {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, it))
            } catch (e: ActivityNotFoundException) {
                Logger.error(e)
            }
        }
    }
}
