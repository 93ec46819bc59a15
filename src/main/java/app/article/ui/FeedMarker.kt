package app.article.ui

/* Empty open type with no members of its own. */
open class FeedMarker
