package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ValuePropositionAdapter
import app.content.UserSession
import app.features.Capability
import app.resources.R as ResourcesR
import app.subscription.AppConfig
import app.view.extensions.viewBinding
import auth.RegistrationValuePropositionItem
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentEmailVerificationSuccessBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class EmailVerificationAccountCreatedFragment : HiltEmailVerificationAccountCreatedFragment(R.layout.fragment_email_verification_success) {

    @Inject
    lateinit var flavorConfig: AppConfig
    @Inject
    lateinit var configRepository: UserSession

    private val binding by viewBinding(FragmentEmailVerificationSuccessBinding::bind)
    /**
     * Built once on first use, so the capability list and string lookups are read only when the
     * recycler view is first set up.
     */
    private val propositionItems by lazy { buildPropositions() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onViewCreated()
    }

    private fun FragmentEmailVerificationSuccessBinding.onViewCreated() {
        btnDone.setOnClickListener { navigateBack(it) }
        setupRecyclerView()
    }

    private fun navigateBack(view: View) {
        // Assumes this fragment sits two levels below an EmailVerificationFragment; any other
        // nesting throws a ClassCastException on click.
        val parentParent = parentFragment?.parentFragment as EmailVerificationFragment
        // Navigates with the grandparent's controller, so the step leaves the whole verification
        // flow rather than just this inner screen.
        parentParent.findNavController().f0()
    }

    /**
     * Keeps the capability order; SHARE_SUBSCRIPTION_WEB maps to null and is dropped, and an empty
     * capability list gives an empty list.
     */
    private fun buildPropositions() =
        configRepository.capabilities.mapNotNull { capability ->
            when (capability) {
                Capability.COMMENTING ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_commenting), resources.getString(R.string.value_proposition_register_subtitle_commenting), ResourcesR.drawable.ic_auth_comment, capability, false)

                Capability.SAVE_ARTICLES ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_saved_articles), resources.getString(R.string.value_proposition_register_subtitle_saved_articles), ResourcesR.drawable.ic_auth_saved_article, capability, false)

                Capability.FOLLOW_TOPICS ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_my_news), resources.getString(R.string.value_proposition_register_subtitle_my_news), ResourcesR.drawable.ic_auth_my_news, capability, false)

                Capability.SHARE_SUBSCRIPTION_APP ->
                    RegistrationValuePropositionItem(resources.getString(R.string.value_proposition_register_title_share_app), resources.getString(R.string.value_proposition_register_subtitle_share_app), ResourcesR.drawable.ic_auth_premium, capability, false)

                Capability.SHARE_SUBSCRIPTION_WEB -> null
            }
        }

    private fun FragmentEmailVerificationSuccessBinding.setupRecyclerView() {
        val valuesList = propositionItems
        val subscription = flavorConfig.subscription
        rvValues.apply {
            layoutManager = LinearLayoutManager(context)
            // The subscription from the app config is passed alongside the items so the adapter
            // can style them.
            adapter = ValuePropositionAdapter(subscription, valuesList, R.layout.view_account_value_item, true)
        }
    }
}
