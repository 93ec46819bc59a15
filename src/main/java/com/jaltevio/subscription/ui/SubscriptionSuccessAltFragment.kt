/*
 * Shows an alternate success screen after a subscription purchase and connects it to an MVIKotlin
 * store. It renders SubscriptionStore.State through render and renderModel, and it publishes
 * SubscriptionSuccessEvent values through a publish subject that observers reach via events. Its
 * description, consent checkbox and value-proposition list depend on whether loginRepository
 * reports a logged-in user. In onViewCreated, the base setup runs first, then viewModel receives
 * this fragment with a view-scoped Essenty lifecycle, and a back-press callback is bound that
 * dismisses logged-out users.
 */
package com.jaltevio.subscription.ui

import teaser.adapter.value.ValueItemAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import auth.RegistrationValuePropositionItem
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import databinding.FragmentSubscriptionSuccessAltBinding
import app.features.Capability
import app.subscription.ids.LayoutIds
import app.subscription.ids.StringIds
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as EventRelay
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import app.resources.BackPressHandler
import app.resources.Drawables
import com.arkivanov.essenty.lifecycle.essentyLifecycle as scopeOf
import app.subscription3.SubscriptionStore
import com.arkivanov.mvikotlin.core.view.ViewRenderer as Consumer
import com.arkivanov.mvikotlin.core.view.ViewEvents as Subscribable
import app.designsystem.components.highlightText
import app.view.extensions.viewBinding

@OptIn(InternalMviKotlinApi::class)
internal class SubscriptionSuccessAltFragment :
    SubscriptionSuccessAltFragmentBase(LayoutIds.fragment_subscription_success_alt),
    Consumer<SubscriptionStore.State>,
    Subscribable<SubscriptionSuccessEvent> {
    /**
     * Only bindLifecycle uses this, passing it the activity, the lifecycle and the callback.
     */
    private val lifecycleBinder = BackPressHandler()

    private val binding by viewBinding(FragmentSubscriptionSuccessAltBinding::bind)

    /**
     * A publish subject keeps no history, so an observer that subscribes through events does not
     * receive anything emitted before it subscribed.
     */
    private val eventRelay: EventRelay<SubscriptionSuccessEvent> = PublishSubject()

    /**
     * Each override is a getter, so it reads the binding at the moment the base class asks rather
     * than holding on to a view.
     */
    override val primaryButton get() = binding.btnAction

    override val closeButton get() = binding.ivClose

    override val contentContainer get() = binding.clContent

    override val headingView get() = binding.lblHeading

    override val subheadingView: TextView get() = binding.lblSubheading

    /**
     * The base class receives the whole root view as its benefits container.
     */
    override val benefitsContainer: ViewGroup get() = binding.root

    /**
     * Logged-in users get the alt-specific description; logged-out users get the same string that
     * SubscriptionSuccessFragment shows them.
     */
    private fun getDescriptionResId(isLogged: Boolean): Int {
        return if (isLogged) {
            StringIds.subscription_success_alt_description_logged
        } else {
            StringIds.subscription_success_description_not_logged
        }
    }

    /**
     * This is bound as the back-press callback in onViewCreated, and it does nothing for a
     * logged-in user, so their screen stays open.
     */
    private fun dismissIfNotLoggedIn() {
        if (!loginRepository.isLoggedIn) {
            dismiss()
        }
    }

    /**
     * The base handling runs first, then the checkbox state is sent as the chosen preference; the
     * checkbox is read whether or not its group is visible.
     */
    override fun onContinue() {
        super.onContinue()

        val newsSelected = binding.cbMarketingConsent.isChecked
        emitEvent(
            SubscriptionSuccessEvent.SetMarketingPreferences(
                MarketingPreferenceSelection.PreferenceChosen(
                    newsSelected,
                ),
            ),
        )
    }

    /**
     * The marketing consent group is shown only to logged-in users, and this is the only place
     * that sets its visibility.
     */
    private fun updateDescription(isLogged: Boolean) {
        binding.lblDescription.text = getString(getDescriptionResId(isLogged))
        binding.clMarketingConsentGroup.visibility =
            if (isLogged) View.VISIBLE else View.GONE
    }

    /**
     * The text is set after super runs, so it is the last text applied here; only the logged-out
     * wording is alt-specific.
     */
    override fun setupPrimaryButton(isLogged: Boolean) {
        super.setupPrimaryButton(isLogged)

        val buttonTextResId =
            if (isLogged) {
                StringIds.subscription_success_button_text_logged
            } else {
                StringIds.subscription_success_alt_button_text_not_logged
            }
        binding.btnAction.text = getString(buttonTextResId)
    }

    /**
     * Logged-in users see one item about sharing the subscription on the web, with the email
     * formatted into the subtitle and then highlighted. Logged-out users see the base class's
     * valueProposals, and email is not read.
     */
    override fun bindUserState(
        isLogged: Boolean,
        email: String,
    ) {
        val items =
            if (isLogged) {
                listOf(
                    RegistrationValuePropositionItem(
                        title = getString(StringIds.register_value_proposition_title_share_web),
                        subtitle =
                            getString(
                                StringIds.register_value_proposition_subtitle_share_web_logged,
                                email,
                            ).highlightText(email),
                        image = Drawables.ic_auth_share_subscription,
                        entitlement = Capability.SHARE_SUBSCRIPTION_WEB,
                        isFlavoredIcon = false,
                    ),
                )
            } else {
                valueProposals
            }

        // Each call creates a new layout manager and adapter, replacing whatever list was shown
        // before.
        binding.rvValueProps.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ValueItemAdapter(flavorConfig.subscription, items, LayoutIds.view_registration_entitlement_item, true)
        }
    }

    fun emitEvent(event: SubscriptionSuccessEvent) = eventRelay.onNext(event)

    /**
     * The returned Disposable lets the caller stop receiving events.
     */
    override fun events(observer: Observer<SubscriptionSuccessEvent>): Subscription = eventRelay.subscribe(observer)

    fun bindLifecycle(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) = lifecycleBinder.bind(activity, lifecycle, onBackPressed)

    /**
     * Ongoing only disables the primary button, and no branch here enables it again. Completed and
     * Error both close the screen. Initial re-reads the login state instead of using a cached
     * value.
     */
    fun renderModel(model: SubscriptionStore.State) =
        when (model) {
            SubscriptionStore.State.Initial -> {
                updateDescription(loginRepository.isLoggedIn)
            }

            SubscriptionStore.State.Ongoing -> {
                primaryButton.isEnabled = false
            }

            SubscriptionStore.State.Completed -> {
                dismiss()
            }

            SubscriptionStore.State.Error -> {
                dismiss()
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Passes this fragment, as both renderer and event source, with an Essenty lifecycle built
        // from viewLifecycleOwner, which is the view's lifecycle rather than the fragment's.
        viewModel.onViewCreated(this, viewLifecycleOwner.scopeOf())
        // This uses the fragment's own lifecycle, unlike the view lifecycle passed on the line
        // above.
        bindLifecycle(activity, lifecycle, ::dismissIfNotLoggedIn)
    }

    /**
     * This is the MVIKotlin ViewRenderer entry point, and it only forwards to renderModel.
     */
    override fun render(model: SubscriptionStore.State) = renderModel(model)
}
