/*
 * Restricts placement kinds to two singleton objects, Notifications and Podcasts.
 */
package app.article.ui

sealed class PlacementType {
    data object Notifications : PlacementType()
    data object Podcasts : PlacementType()
}
