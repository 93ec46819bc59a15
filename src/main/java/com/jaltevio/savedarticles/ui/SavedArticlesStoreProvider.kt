package com.jaltevio.savedarticles.ui

import gd.c_2
import gd.d_2
import gd.g_2
import jd.f_2

class SavedArticlesStoreProvider(
    private val storeFactory: g_2,
    val savedArticlesExecutor: SavedArticlesExecutor,
) {

    /**
     * When autoInit is true the store starts straight away; when false the caller has to start it
     * before the bootstrapper runs.
     */
    fun createStore(autoInit: Boolean = true): SavedArticlesStore =
        SavedArticlesStoreImpl(provider = this, autoInit = autoInit)

    private class SavedArticlesStoreImpl(
        provider: SavedArticlesStoreProvider,
        autoInit: Boolean,
    ) : SavedArticlesStore,
        d_2<SavedArticlesStore.SavedArticlesIntent, SavedArticlesStore.SavedArticlesState, SavedArticlesStore.SavedArticlesLabel> by provider.storeFactory.a(
            "SavedArticlesStore",
            autoInit,
            SavedArticlesStore.SavedArticlesState.Loading,
            SavedArticlesBootstrapper(),
            { provider.savedArticlesExecutor },
            SavedArticlesReducer,
        )

    private class SavedArticlesBootstrapper() :
        f_2<SavedArticlesEvent>() {
        override fun invoke() {
            // Every store start begins with a login check, with the initial state shown as Loading
            // until then.
            b(SavedArticlesEvent.CheckLoggedInStatus)
        }
    }

    // Maps the executor's messages onto the store's public states.
    private object SavedArticlesReducer : c_2<SavedArticlesStore.SavedArticlesState, SavedArticlesState> {
        /**
         * The previous state is ignored; each result comes entirely from the message.
         */
        override fun SavedArticlesStore.SavedArticlesState.a(msg: SavedArticlesState): SavedArticlesStore.SavedArticlesState =
            when (msg) {
                is SavedArticlesState.Unauthenticated -> SavedArticlesStore.SavedArticlesState.Unauthenticated
                is SavedArticlesState.Loading -> SavedArticlesStore.SavedArticlesState.Loading
                is SavedArticlesState.Empty -> SavedArticlesStore.SavedArticlesState.Empty
                is SavedArticlesState.Content2 -> SavedArticlesStore.SavedArticlesState.Content2(msg.savedArticles, msg.inArticleDetail)
                is SavedArticlesState.Error -> SavedArticlesStore.SavedArticlesState.Error(msg.cause)
            }
    }
}
