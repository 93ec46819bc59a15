/*
 * Shows the account-created screen. When the view is ready, it wires the done button and fills a
 * vertical list with value-proposition items built from the session's entitlements. Each
 * entitlement maps to one item with title, subtitle and icon resources, except
 * SHARE_SUBSCRIPTION_WEB, which is dropped. The done button pops the back stack of the navigation
 * controller owned by the enclosing EmailVerificationFragment, two fragment levels up, so this
 * screen must be hosted at that depth.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.UserSession
import app.features.Capability
import app.resources.R as ResourcesR
import app.subscription.AppConfig
import app.view.extensions.viewBinding
import auth.RegistrationValuePropositionItem
import binding.account.ValuesBinding
import teaser.adapter.value.ValueItemAdapter
import com.jaltevio.auth.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EmailVerificationAccountCreatedFragment : HiltEmailVerificationAccountCreatedFragment(R.layout.fragment_email_verification_success) {

    @Inject
    lateinit var flavorConfig: AppConfig
    @Inject
    lateinit var configRepository: UserSession

    private val binding by viewBinding(ValuesBinding::bind)
    /**
     * The lazy value lives on the fragment, not the view: entitlements are read once per fragment
     * instance, on first use in setupRecyclerView, and the same list is reused if the view is
     * recreated.
     */
    private val propositionItems by lazy { buildPropositions() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onViewCreated()
    }

    private fun ValuesBinding.onViewCreated() {
        btnDone.setOnClickListener { navigateBack(it) }
        setupRecyclerView()
    }

    private fun navigateBack(view: View) {
        // The grandparent must be an EmailVerificationFragment; if it is of another type, or
        // either parent is missing, the cast throws.
        val parentParent = parentFragment?.parentFragment as EmailVerificationFragment
        parentParent.findNavController().popBackStack()
    }

    /**
     * mapNotNull keeps entitlement order and drops the nulls; for [COMMENTING,
     * SHARE_SUBSCRIPTION_WEB, FOLLOW_TOPICS] the list has two items, commenting then personalise,
     * each carrying its capability and false.
     */
    private fun buildPropositions() =
        configRepository.entitlements.mapNotNull { capability ->
            when (capability) {
                Capability.COMMENTING ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_commenting), resources.getString(R.string.value_proposition_register_subtitle_commenting), ResourcesR.drawable.ic_auth_comment, capability, false)

                Capability.SAVE_ARTICLES ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_read_later), resources.getString(R.string.value_proposition_register_subtitle_read_later), ResourcesR.drawable.ic_auth_saved_article, capability, false)

                Capability.FOLLOW_TOPICS ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_personalise), resources.getString(R.string.value_proposition_register_subtitle_personalise), ResourcesR.drawable.ic_auth_my_news, capability, false)

                Capability.SHARE_SUBSCRIPTION_APP ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_share_app), resources.getString(R.string.value_proposition_register_subtitle_share_app), ResourcesR.drawable.ic_auth_premium, capability, false)

                Capability.SHARE_SUBSCRIPTION_WEB -> null
            }
        }

    private fun ValuesBinding.setupRecyclerView() {
        val valuesList = propositionItems
        // The subscription passed to the adapter comes from the flavor config, not from the user
        // session.
        val subscription = flavorConfig.subscription
        rvValues.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ValueItemAdapter(subscription, valuesList, R.layout.view_value_item, true)
        }
    }
}
