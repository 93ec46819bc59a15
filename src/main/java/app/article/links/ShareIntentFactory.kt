/*
 * Nothing is started here: the caller gets back the chooser that wraps the send intent. A null
 * headline or url is passed to putExtra as it is.
 */
package app.article.links

import android.content.Intent

/**
 * The share sheet for an article: a send intent of the given type carrying the article's link,
 * with its headline as the subject, wrapped in a chooser under the given title.
 */
object ShareIntentFactory {

    fun createShareIntent(
        chooserTitle: String,
        type: String,
        shareUrl: String?,
        headline: String?
    ): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            this.type = type
            putExtra(Intent.EXTRA_SUBJECT, headline)
            putExtra(Intent.EXTRA_TEXT, shareUrl)
        }
        return Intent.createChooser(sendIntent, chooserTitle)
    }
}
