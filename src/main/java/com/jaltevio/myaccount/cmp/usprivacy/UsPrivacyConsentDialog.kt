/*
 * A dialog that cannot be cancelled and asks for US privacy consent. Accept or Reject records the
 * choice through ConsentViewModel and then dismisses the dialog. onCreateView inflates the layout,
 * fills in the consent text with clickable privacy-policy and terms links, wires up the buttons,
 * and finds the NavController of the host activity's primary NavHostFragment, which the link
 * handlers use. The binding is cleared in onDestroyView.
 */
package com.jaltevio.myaccount.cmp.usprivacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.jaltevio.navigation.model.WebContentType
import databinding.DialogUsPrivacyConsentBinding
import app.deeplink.AppLink
import app.view.extensions.setClickableLinks
import app.navigation2.navigateWithPopUp
import ui.R
import utils.findActivity

class UsPrivacyConsentDialog : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through
     * safe calls.
     */
    private var binding: DialogUsPrivacyConsentBinding? = null
    /**
     * Assigned in onCreateView; a link tapped while it is null does nothing.
     */
    private var navController : NavController? = null

    private val consentViewModel: ConsentViewModel by viewModels()

    private fun onAcceptClicked(view: View) {
        consentViewModel.updateConsent(true)
        dismiss()
    }

    private fun onRejectClicked(view: View) {
        consentViewModel.updateConsent(false)
        dismiss()
    }

    private fun bindConsentText() {
        binding?.consentText?.let { textView ->
            textView.text = textView.resources.getString(R.string.ccpa_consent_form_message)
            textView.setLinkTextColor(
                ContextCompat.getColor(textView.context, R.color.BackgroundLayer_HighlightedForeground)
            )

            // Each label string is paired with the handler that runs when its link is tapped.
            textView.setClickableLinks(
                arrayOf(
                    textView.resources.getString(R.string.ccpa_consent_form_privacy_policy) to { openPrivacyPolicy() },
                    textView.resources.getString(R.string.ccpa_consent_form_terms) to { openTerms() }
                ),
                false
            )
        }
    }

    private fun openPrivacyPolicy() {
        navController?.let {
            it.navigateWithPopUp(AppLink.WebContent2(
                WebContentType.PRIVACY_POLICY
            ))
        }
    }

    private fun openTerms() {
        navController?.let {
            it.navigateWithPopUp(AppLink.WebContent2(
                WebContentType.TERMS_AND_CONDITIONS
            ))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseThemeDialog)
        // Back presses and outside taps cannot close the dialog, so the buttons are the way to
        // leave it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogUsPrivacyConsentBinding.inflate(inflater)

        bindConsentText()

        binding?.apply {
            acceptButton.setOnClickListener { onAcceptClicked(it) }
            rejectButton.setOnClickListener { onRejectClicked(it) }
        }

        val activity = context?.findActivity()
        // Throws if the activity is not a FragmentActivity or if the primary navigation fragment
        // is missing or is not a NavHostFragment.
        this.navController = ((activity as FragmentActivity).supportFragmentManager
            .primaryNavigationFragment as NavHostFragment)
            .navController

        return binding?.root
    }

    override fun onDestroyView() {
        // Dropped here so the fragment does not keep the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }
}
