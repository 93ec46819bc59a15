/*
 * Opens a chooser to send a feedback email about a comment. buildFeedbackEmail reads the address,
 * subject and body text from string resources. It joins them with the comment's origin title,
 * summary, link and message as HTML. sendFeedback turns that HTML into styled text for an
 * ACTION_SEND intent.
 */
package app.comments.feedback

import android.content.Context
import android.content.Intent
import androidx.core.text.HtmlCompat
import app.comment.model.Comment
import com.solrodor.news.R.string as ArticleCommentStrings
import app.subscription.AppConfig

class FeedbackSender(private val context: Context, private val config: AppConfig) {

    private fun buildFeedbackEmail(comment: Comment): FeedbackEmail {
        context.resources.apply {
            return FeedbackEmail(
                email = getString(ArticleCommentStrings.comments_community_email),
                subject = "${config.publicationName} - " +
                        getString(ArticleCommentStrings.comments_community_feedback_subject),
                body = "${getString(ArticleCommentStrings.comments_blocked_email_body)}<br/><br/>" +
                        "<!DOCTYPE html>" +
                        "<p><b>Title: </b>${comment.metadata.originTitle}<br/>" +
                        "<b>Summary: </b>${comment.metadata.originSummary}<br/>" +
                        "<b>Url: </b><a href=\"${comment.metadata.originUrl}\">${comment.metadata.originUrl}</a><br/>" +
                        "<b>My Post: </b>${comment.message}<br/></p>"
            )
        }
    }

    fun sendFeedback(comment: Comment) {
        buildFeedbackEmail(comment).run {
            val intentMail = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                // The body is sent as styled text converted in compact mode, not as raw HTML. The
                // address goes in an array because EXTRA_EMAIL takes a list of recipients.
                putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_COMPACT))
            }

            context.startActivity(
                Intent.createChooser(
                    intentMail,
                    context.resources.getString(ArticleCommentStrings.comments_community_feedback_chooser_title)
                )
            )
        }
    }
}
