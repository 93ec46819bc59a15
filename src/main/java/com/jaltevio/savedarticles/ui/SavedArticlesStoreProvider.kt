/*
 * Builds the saved-articles store by passing MVIKotlin's StoreFactory a name, the Loading initial
 * state, a bootstrapper, the injected executor and a reducer, then exposes the result through
 * delegation. On start the bootstrapper dispatches a login-status check to the executor, and the
 * reducer turns the executor's messages into public states.
 */
package com.jaltevio.savedarticles.ui

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class SavedArticlesStoreProvider(
    private val storeFactory: StoreFactory,
    val savedArticlesExecutor: SavedArticlesExecutor,
) {

    /**
     * With autoInit false, the store does not start, and the bootstrapper does not run, until the
     * caller invokes init() on it.
     */
    fun createStore(autoInit: Boolean = true): SavedArticlesStore =
        SavedArticlesStoreImpl(provider = this, autoInit = autoInit)

    /**
     * The executor factory lambda returns the provider's single executor field, so every store
     * created from the same provider shares that instance.
     */
    private class SavedArticlesStoreImpl(
        provider: SavedArticlesStoreProvider,
        autoInit: Boolean,
    ) : SavedArticlesStore,
        Store<SavedArticlesStore.SavedArticlesIntent, SavedArticlesStore.SavedArticlesState, SavedArticlesStore.SavedArticlesLabel> by provider.storeFactory.create(
            "SavedArticlesStore",
            autoInit,
            SavedArticlesStore.SavedArticlesState.Loading,
            SavedArticlesBootstrapper(),
            { provider.savedArticlesExecutor },
            SavedArticlesReducer,
        )

    private class SavedArticlesBootstrapper() :
        CoroutineBootstrapper<SavedArticlesEvent>() {
        override fun invoke() {
            dispatch(SavedArticlesEvent.CheckLoggedInStatus)
        }
    }

    // Maps the executor's messages onto the store's public states.
    private object SavedArticlesReducer : Reducer<SavedArticlesStore.SavedArticlesState, SavedArticlesState> {
        /**
         * The receiver state is ignored and each message fully replaces it; for example, Content2
         * followed by Empty yields Empty.
         */
        override fun SavedArticlesStore.SavedArticlesState.reduce(msg: SavedArticlesState): SavedArticlesStore.SavedArticlesState =
            when (msg) {
                is SavedArticlesState.Unauthenticated -> SavedArticlesStore.SavedArticlesState.Unauthenticated
                is SavedArticlesState.Loading -> SavedArticlesStore.SavedArticlesState.Loading
                is SavedArticlesState.Empty -> SavedArticlesStore.SavedArticlesState.Empty
                is SavedArticlesState.Content2 -> SavedArticlesStore.SavedArticlesState.Content2(msg.savedArticles, msg.isInArticleDetail)
                is SavedArticlesState.Error -> SavedArticlesStore.SavedArticlesState.Error(msg.t)
            }
    }
}
