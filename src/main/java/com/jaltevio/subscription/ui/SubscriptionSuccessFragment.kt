/*
 * Shows the standard success screen after a subscription purchase and fills the views the base
 * class asks for from this layout. The description and the share-app section come from the login
 * state, which onViewCreated reads once, combined with the base class's canShareApp and
 * isSubscriptionActive checks. The button text and icon follow the isLogged value that the base
 * class passes to setupPrimaryButton.
 */
package com.jaltevio.subscription.ui

import teaser.adapter.value.ValueItemAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentSubscriptionSuccessBinding
import app.subscription.ids.LayoutIds
import app.subscription.ids.StringIds
import app.resources.Drawables
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding

internal class SubscriptionSuccessFragment :
    SubscriptionSuccessFragmentBase(LayoutIds.fragment_subscription_success) {
    private val binding by viewBinding(FragmentSubscriptionSuccessBinding::bind)

    override val primaryButton get() = binding.btnAction

    override val closeButton get() = binding.ivClose

    override val contentContainer get() = binding.clContent

    override val headingView get() = binding.lblHeading

    override val subheadingView: TextView get() = binding.lblSubheading

    override val benefitsContainer: ViewGroup get() = binding.root

    /**
     * Logged-in users get one of two strings, depending on whether sharing is possible or a
     * subscription is active. Every logged-out user gets the same string, whatever those checks
     * return.
     */
    private fun getDescriptionResId(isLogged: Boolean): Int =
        if (isLogged) {
            if (canShareApp() || isSubscriptionActive()) {
                StringIds.subscription_success_description_logged_with_share_app
            } else {
                StringIds.subscription_success_description_logged_no_share_app
            }
        } else {
            StringIds.subscription_success_description_not_logged
        }

    /**
     * The description has four cases from two flags. For example, a logged-out user with an active
     * subscription gets the not-logged "with web" string. The subtitle depends only on login. The
     * section is shown under the same condition that picks the logged-in "with share app"
     * description.
     */
    private fun updateShareAppSection(isLogged: Boolean) {
        val description =
            if (isSubscriptionActive()) {
                if (isLogged) {
                    StringIds.subscription_success_share_app_description_logged_with_web
                } else {
                    StringIds.subscription_success_share_app_description_not_logged_with_web
                }
            } else {
                if (isLogged) {
                    StringIds.subscription_success_share_app_description_logged
                } else {
                    StringIds.subscription_success_share_app_description_not_logged
                }
            }
        binding.lblShareAppDescription.text = getString(description)

        val subtitle =
            if (isLogged) {
                StringIds.subscription_success_share_app_subtitle_logged
            } else {
                StringIds.subscription_success_share_app_subtitle_not_logged
            }
        binding.lblShareAppSubtitle.text = getString(subtitle)

        val shouldBeVisible = canShareApp() || isSubscriptionActive()

        if (shouldBeVisible) {
            binding.llShareAppEntitlement.setVisible()
        } else {
            binding.llShareAppEntitlement.setGone()
        }
    }

    /**
     * The text is set after super runs. The check icon is set only for logged-in users, and this
     * method never clears an icon.
     */
    override fun setupPrimaryButton(isLogged: Boolean) {
        super.setupPrimaryButton(isLogged)

        primaryButton.text =
            getString(
                if (isLogged) {
                    StringIds.subscription_success_button_text_logged
                } else {
                    StringIds.subscription_success_button_text_not_logged
                },
            )

        if (isLogged) {
            primaryButton.icon = ContextCompat.getDrawable(requireActivity(), Drawables.ic_small_check)
        }
    }

    /**
     * Both parts use the same isLogged value, so the description and the share section agree.
     */
    private fun updateContent(isLogged: Boolean) {
        binding.lblDescription.text = getString(getDescriptionResId(isLogged))
        updateShareAppSection(isLogged)
    }

    /**
     * The list always shows the base class's valueProposals; isLogged and email are not read here.
     */
    override fun bindUserState(
        isLogged: Boolean,
        email: String,
    ) {
        binding.rvValueProps.apply {
            layoutManager = LinearLayoutManager(context)
            adapter =
                ValueItemAdapter(
                    flavorConfig.subscription,
                    valueProposals,
                    LayoutIds.view_registration_entitlement_item,
                    true,
                )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The login state is read once here, and nothing in this class refreshes this text if the
        // state changes later.
        updateContent(loginRepository.isLoggedIn)
    }
}
