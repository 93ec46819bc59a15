/*
 * Hosts a Compose privacy screen in a fragment and maps its three callbacks to navigation or a
 * refresh of the injected cmpManager. Each helper is an extension on the ComposeView built in
 * onCreateView, so it finds the nav controller through that view. Consent switched on triggers a
 * refresh, and consent switched off opens the consent form instead.
 */
package com.jaltevio.myaccount.ui.myprivacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.deeplink.AppLink
import app.navigation2.navigateWithPopUp
import com.jaltevio.navigation.model.WebContentType
import dagger.Lazy
import links.SessionController
import navigation.ViewNavigation
import javax.inject.Inject

class MyPrivacyFragment : BaseFragment() {

    @Inject
    lateinit var cmpManager: Lazy<SessionController>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // owner rather than to window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyPrivacyScreen(
                    onBack = { navigateBack() },
                    onConsentChanged = { onConsentChanged(it) },
                    onMyPrivacyClick = { openPrivacyPolicy() }
                )
            }
        }
    }

    private fun ComposeView.navigateBack() {
        val navController = ViewNavigation.navController(this)
        navController.navigateUp()
    }

    private fun ComposeView.onConsentChanged(consented: Boolean) {
        // With true, refresh(true) runs and the early return skips navigation; with false, the
        // code falls through to the consent form.
        if (consented) {
            cmpManager.get().refresh(true)
            return
        }
        ViewNavigation.navController(this).navigateWithPopUp(AppLink.UsConsentForm)
    }

    private fun ComposeView.openPrivacyPolicy() {
        ViewNavigation.navController(this).navigateWithPopUp(
            AppLink.WebContent2(WebContentType.PRIVACY_POLICY)
        )
    }

}
