/*
 * Two stateless singletons, so callers match them by identity or in a when.
 */
package app.article.ui

/**
 * What a teaser card stands on: the empty placeholder for vertical teasers, the article
 * placeholder for horizontal ones.
 */
sealed class PlaceholderSources {
    object EmptyPlaceholder : PlaceholderSources()
    object ArticlePlaceholder : PlaceholderSources()
}
