/*
 * The view sends actions and reads the state and effects. Positions in the actions are list
 * positions, and the executor copies them unchanged into its effects. TagClicked and
 * SavedArticleClicked carry the ArticleUi itself, because the executor reads its tags and its
 * saved flag.
 */
package com.jaltevio.welverix.ui

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.welverix.ui.WelveRixContract.WelveRixSideEffect

/**
 * The news digest store: the view's actions in, the digest's state and one-off effects out.
 */
interface WelveRixStore : Store<WelveRixStore.Action, WelveRixState, WelveRixSideEffect> {

    sealed class Action {
        data object RefreshData : Action()
        data class ArticleClicked(val position: Int) : Action()
        data class CommentClicked(val position: Int) : Action()
        data class TagClicked(val articleUi: ArticleUi) : Action()
        data class SavedArticleClicked(val articleUi: ArticleUi, val position: Int) : Action()
    }
}
