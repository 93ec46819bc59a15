/*
 * Builds a vertical stack of plain text views from a tweet model when it is constructed, with no
 * later update of its content. The style resource is applied by wrapping the given context. Child
 * views created from this.context therefore pick up that style's theme attributes.
 */
package com.jaltevio.social.view.twitter

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.jaltevio.domain.model.content.tweet.Tweet

/**
 * An embedded tweet in an article, read-only, in the given tweet style: its author and its stored
 * HTML (or its text), or its error message when the tweet could not be had.
 */
class TweetView(
    context: Context,
    tweet: Tweet,
    styleResId: Int,
) : LinearLayout(ContextThemeWrapper(context, styleResId)) {

    /** The shown tweet's id, null for an error tweet. */
    val tweetId: Long? = tweet.id_str.toLongOrNull()

    private val textView = TextView(this.context)
    private var actionsEnabled = true

    init {
        orientation = VERTICAL
        tweet.user?.let { user ->
            addView(TextView(this.context).apply { text = "${user.name} @${user.screen_name}" },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        // The text comes from the first source that is not null: the HTML parsed in compact mode
        // and trimmed at both ends, then the full text, then the error message, and finally an
        // empty string.
        textView.text = tweet.html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() }
            ?: tweet.full_text ?: tweet.errorMessage.orEmpty()
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** With actions off the tweet's links are plain text: nothing in it reacts to taps. */
    fun setTweetActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        textView.linksClickable = enabled
        textView.isClickable = enabled
    }
}
