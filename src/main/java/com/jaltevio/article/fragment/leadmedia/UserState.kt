/*
 * Drives the header's author and timestamp views through Callbacks. bindArticle writes the
 * authors, stores the date and formats it once; start formats it again; stop cancels pending
 * formatting. Formatting runs on ioDispatcher and the result is set back on mainDispatcher,
 * through a scope created on demand and dropped by stop.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import datetime.TimestampFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Author line and timestamp of the lead media header (LeadMediaBinder's author/timestamp
 * controller): each author's name is a link that reports [Callbacks.onAuthorClick]; the timestamp
 * is formatted off the main thread, again each time the view is attached, so a relative time
 * ("5 minutes ago") does not go stale.
 */
class UserState(
    private val context: Context,
    private val leadMediaView: Callbacks,
    private val timestampFormatter: TimestampFormatter,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {

    /**
     * The view side; [highlightColor] is the colour resource the author links are drawn in.
     */
    interface Callbacks {
        var highlightColor: Int

        fun onAuthorClick(author: Author)

        fun hideAuthor()

        fun hideAuthorImage()

        fun hideTimestamp()

        fun setAuthorText(text: CharSequence?)

        fun setAuthorJobTitle(authorJobTitle: String)

        fun setTimestamp(timestamp: CharSequence?)
    }

    /**
     * The article's date; zero or negative means none, and start then skips formatting.
     */
    private var date: Long = 0
    /**
     * Created by the first formatTimestamp and nulled by stop, so a later start builds a fresh
     * scope.
     */
    private var scope: CoroutineScope? = null

    fun bindArticle(articleUi: ArticleUi) {
        bindAuthors(articleUi.authors)
        date = articleUi.date
        if (date <= 0) {
            leadMediaView.hideTimestamp()
        } else {
            formatTimestamp()
        }
    }

    fun start() {
        if (date > 0) formatTimestamp()
    }

    fun stop() {
        scope?.cancel()
        scope = null
    }

    private fun bindAuthors(authors: List<Author>) {
        if (authors.isEmpty()) {
            leadMediaView.hideAuthor()
            return
        }
        // Resolved once per bind, so changing highlightColor afterwards does not recolour spans
        // already set.
        val linkColor = ContextCompat.getColor(context, leadMediaView.highlightColor)
        val text = SpannableStringBuilder()
        authors.forEachIndexed { index, author ->
            if (index > 0) text.append(", ")
            // The span covers only the name, so the ", " separators are not clickable. For
            // example, authors A and B give "A, B" with spans on 0..1 and 3..4.
            val start = text.length
            text.append(author.authorName)
            text.setSpan(AuthorSpan(author, linkColor), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        leadMediaView.setAuthorText(text)
        // The header has no author picture to load, only its place to hide.
        leadMediaView.hideAuthorImage()
        // A job title is shown only for exactly one author with a non-empty title; with several
        // authors nothing is set.
        authors.singleOrNull()?.jobTitle?.takeIf { it.isNotEmpty() }?.let { leadMediaView.setAuthorJobTitle(it) }
    }

    private fun formatTimestamp() {
        // Copied so the coroutine formats the date that was current when it was launched.
        val timestamp = date
        // SupervisorJob keeps one failed child from cancelling the scope, so later launches still
        // run.
        val currentScope = scope ?: CoroutineScope(SupervisorJob() + mainDispatcher).also { scope = it }
        currentScope.launch {
            val text = withContext(ioDispatcher) {
                // An empty relative string falls back to the absolute timestamp format.
                timestampFormatter.formatRelative(timestamp).ifEmpty { timestampFormatter.formatTimestamp(timestamp) }
            }
            // Runs on mainDispatcher, the scope's dispatcher; only the withContext block moved to
            // ioDispatcher.
            leadMediaView.setTimestamp(text)
        }
    }

    private inner class AuthorSpan(private val author: Author, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            leadMediaView.onAuthorClick(author)
        }

        /**
         * Replaces the default link look: names take the resolved highlight colour and get no
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
