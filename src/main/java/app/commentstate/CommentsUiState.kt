/*
 * Holds the comments screen state as one immutable value with a default for each field.
 */
package app.commentstate

import app.comment.SortOrder
import com.jaltevio.domain.model.ArticleUi

data class CommentsUiState(
    val isInitialized: Boolean = false,
    val article: ArticleUi? = null,
    val articleHeadline: String = "",
    val selectedContentUuid: String? = null,
    val adsState: AdsState = AdsState(),
    val isOnline: Boolean = true,
    val userState: LoginState = LoginState.LoggedOut,
    val sortType: SortOrder = SortOrder.Newest,
    val errorState: ArticleState? = null,
) {
    val isLoggedIn get() = userState == LoginState.LoggedIn

    /**
     * True only when all three hold: initialized, an article present and no error state; an
     * initialized state with an error stays false.
     */
    fun isShowingArticle() = isInitialized && article != null && errorState == null
}
