package com.jaltevio.auth.ui.loginemail

import androidx.lifecycle.ViewModel
import jd.n_2

internal class LoginEmailViewModel(
    loginEmailExecutor: LoginEmailExecutor
) : ViewModel() {

    private val store: LoginEmailStore =
        LoginEmailStoreFactory(
            ld.d_2(md.b_2()),
            loginEmailExecutor = loginEmailExecutor
        ).createStore()

    private val stateToIntentMapper: (ViewEvent) -> LoginEmailStore.Intent2 = { intera ->
        when (intera) {
            is ViewEvent.LoginClicked -> LoginEmailStore.Intent2.LoginClicked(intera.email, intera.password, intera.ssoEventOrigin, intera.marketingPreferenceSelection, intera.loginActivityRepository)
            is ViewEvent.SetupLoginParameters -> LoginEmailStore.Intent2.SetupLoginParameters(intera.loginParams)
        }
    }

    /**
     * Disposing here ties the store's lifetime to the ViewModel, not to the fragment.
     */
    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bind(view: LoginEmailFragment, lifecycle: dd.d_2) {
        // Bindings run from create to destroy of the given lifecycle, so events stop when the view
        // is destroyed.
        jd.b_2.c(lifecycle, fd.c_2.CREATE_DESTROY) {
            it.b(n_2.b(store), view)
            it.c(n_2.a(store)) { label -> view.handleSideEffect(label) }
            // View events are read from the fragment and turned into store intents before reaching
            // the store.
            val initialInteras = jd.o_2.a(view)
            it.a(IntentFlow(initialInteras), store)
        }
    }

    // Maps the view's events to store intents.
    private inner class IntentFlow(
        private val flow: y50.g_2<ViewEvent>
    ) : y50.g_2<LoginEmailStore.Intent2> {

        override suspend fun a(collector: y50.h_2<LoginEmailStore.Intent2>) {
            flow.a(MappingCollector(collector))
        }
    }

    private inner class MappingCollector<T>(
        private val collector: y50.h_2<LoginEmailStore.Intent2>
    ) : y50.h_2<T> {

        override suspend fun emit(value: T) {
            // The cast assumes the wrapped flow emits only ViewEvent values.
            collector.emit(stateToIntentMapper(value as ViewEvent))
        }
    }
}
