/*
 * Placeholder kinds for a feed's header, card, list and footer.
 */
package app.article.ui

sealed class FeedSkeleton {
    object HeaderSkeleton : FeedSkeleton()
    object CardSkeleton : FeedSkeleton()
    object ListSkeleton : FeedSkeleton()
    object FooterSkeleton : FeedSkeleton()
}
