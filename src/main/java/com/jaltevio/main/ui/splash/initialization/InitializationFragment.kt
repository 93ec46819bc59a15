/*
 * Connects the initialization screen to its MviKotlin store. In onViewCreated the view model binds
 * this fragment as an MviView for the view's lifecycle; the store then calls render with each
 * State and subscribes to user events through events(). Loading and Error drive the error view,
 * while Success leaves the splash either for the sponsorship screen or for MainActivity. Retry
 * taps and back presses enter the store through dispatch, which pushes them into a PublishSubject.
 * handleSideEffect finishes the host activity on CloseApplication.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.main.ui.splash.initialization

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.MviView
import app.resources.BackPressHandler
import app.view.extensions.isNullOrFinishingOrDestroyed
import app.view.extensions.viewBinding
import com.jaltevio.main.R
import com.jaltevio.main.databinding.FragmentInitializationBinding
import logging.Logger
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.main.ui.splash.initialization.InitializationContract.SideEffect
import com.jaltevio.main.ui.splash.initialization.InitializationContract.State

class InitializationFragment : BaseFragment(R.layout.fragment_initialization), MviView<State, InitializationEvent> {

    private val backPressHandler: BackPressHandler = BackPressHandler()
    private val binding by viewBinding(FragmentInitializationBinding::bind)

    private val viewModel: InitializationViewModel by viewModels()
    /**
     * A publish subject delivers only to current subscribers, so events dispatched before the
     * store subscribes are dropped.
     */
    private val events: PublishSubject<InitializationEvent> = PublishSubject()

    private fun finishToMain() {
        (requireActivity() as SplashActivity).openMainActivity()
    }

    private fun navigateToSponsorship() {
        findNavController().navigate(InitializationNavigation.toSponsorship())
    }

    private fun handleConfigLoaded(shouldDisplaySponsorshipAd: Boolean) {
        // The status panel is hidden before either navigation, so it is not left showing during
        // the transition.
        binding.errorView.showErrorType(InitializationErrorView.ERROR_NONE)

        if (shouldDisplaySponsorshipAd) {
            navigateToSponsorship()
        } else {
            finishToMain()
        }
    }

    fun attachBackHandler(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backPressHandler.bind(fragmentActivity, lifecycle, onBackPressed)
    }

    override fun render(model: State) {
        // render can be called while the host is closing; stopping here avoids navigating from, or
        // touching views of, an activity on its way out.
        if (requireActivity().isNullOrFinishingOrDestroyed()) {
            Logger.d("Activity is null, finishing or being destroyed, so stop now.")
            return
        }

        when (model) {
            State.Loading -> {
                binding.errorView.showErrorType(InitializationErrorView.ERROR_LOADING)
            }

            is State.Success -> {
                // Example: Success(true) navigates to sponsorship, while Success(false) starts
                // MainActivity and finishes the splash.
                handleConfigLoaded(model.shouldDisplaySponsorshipAd)
            }

            is State.Error -> {
                Logger.e(model.error)
                binding.errorView.showErrorType(InitializationErrorView.ERROR_ERROR)
            }
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            SideEffect.CloseApplication -> requireActivity().finish()
        }
    }

    override fun events(observer: Observer<InitializationEvent>): Disposable =
        events.subscribe(observer)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding uses the view lifecycle, so the connection to the store ends when the view
        // is destroyed, not when the fragment is.
        viewModel.onViewCreated(
            view = this,
            lifecycle = viewLifecycleOwner.essentyLifecycle(),
        )

        // A retry tap becomes a Refresh event for the store; the error view has already switched
        // itself to loading.
        binding.errorView.setOnRefreshListener(
            object : InitializationErrorView.RefreshListener {
                override fun onRefresh() {
                    dispatch(InitializationEvent.Refresh)
                }
            },
        )

        // The back handler is bound to the fragment's lifecycle rather than the view's, and turns
        // back presses into OnBackPressed events.
        attachBackHandler(activity, lifecycle) {
            dispatch(InitializationEvent.OnBackPressed)
        }
    }

    fun dispatch(event: InitializationEvent) {
        events.onNext(event)
    }
}
