/*
 * Keeps one saved-articles store for the whole life of the ViewModel and wires it to whichever
 * fragment view currently exists. Each call to bind connects three streams for the lifecycle
 * passed in. Store states go to the view to render, labels go to the view's side-effect handler,
 * and view events are turned into store intents. The store is created once, in the constructor,
 * and disposed only in onCleared. So it outlives view re-creation, while each binding ends with
 * its own lifecycle.
 */
package com.jaltevio.savedarticles.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.savedarticles.ui.SavedArticlesStore.SavedArticlesIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.mapNotNull

/**
 * Holds the saved articles store across view re-creations and binds it to each new view: states to
 * render, labels as side effects, the screen's events as intents.
 */
class SavedArticlesViewModel(storeProvider: SavedArticlesStoreProvider) : ViewModel() {

    private val store: SavedArticlesStore = storeProvider.createStore()

    /**
     * Returns null for events that have no store intent; the mapNotNull in bind drops them, so
     * CheckLoggedInStatus never reaches the store.
     */
    private fun SavedArticlesEvent.toIntent(): SavedArticlesIntent? = when (this) {
        is SavedArticlesEvent.ArticleClicked -> SavedArticlesIntent.ArticleClicked(position)
        is SavedArticlesEvent.CommentsClicked -> SavedArticlesIntent.CommentClicked(position)
        is SavedArticlesEvent.ArticleShared -> SavedArticlesIntent.TagClicked(position)
        is SavedArticlesEvent.ArticleRemoved -> SavedArticlesIntent.RemoveSavedArticleIntent(position)
        SavedArticlesEvent.UndoRemoval -> SavedArticlesIntent.UndoRemoveSavedArticleIntent
        SavedArticlesEvent.Resumed -> SavedArticlesIntent.TrackSavedArticlesOpened
        // Coming back to the screen (from an article, or after signing in or out elsewhere)
        // checks the sign-in again and reloads the list.
        SavedArticlesEvent.Started -> SavedArticlesIntent.LoginStatusUpdated
        // Started and LoginCompleted end in the same intent, so the store cannot tell which of the
        // two triggered a reload.
        SavedArticlesEvent.LoginCompleted -> SavedArticlesIntent.LoginStatusUpdated
        is SavedArticlesEvent.MantisDataRequested -> SavedArticlesIntent.RequestMantisData(articles)
        SavedArticlesEvent.CheckLoggedInStatus -> null
    }

    fun bind(view: SavedArticlesFragment, lifecycle: Lifecycle) {
        // Bound on the immediate main dispatcher, so the screen's events are collected as the view
        // is created: the Started event its onStart sends right after (the reload on return from
        // an article) is not lost.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.mapNotNull { it.toIntent() } bindTo store
        }
    }

    /** After a sign-in the list is loaded for the new account. */
    fun requestRefresh() {
        store.accept(SavedArticlesIntent.LoginStatusUpdated)
    }

    override fun onCleared() {
        // Each binding only disconnects the streams when its view lifecycle ends; disposing the
        // store itself happens here, once, when the ViewModel is cleared.
        store.dispose()
    }
}
