/*
 * Sealed state for an article, whose only case is ArticleNotFound.
 */
package app.commentstate

sealed class ArticleState {
    data object ArticleNotFound : ArticleState()
}
