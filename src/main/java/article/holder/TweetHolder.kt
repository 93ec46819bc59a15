/*
 * Shows one tweet inside a LinearLayout, replacing any previous child with a new TweetView that is
 * styled for dark or light mode and has its actions disabled. A tweet without html is swapped for
 * a placeholder tweet carrying only an error message. Rebinding the id already on display does
 * nothing.
 */
package article.holder

import android.content.res.Resources
import android.widget.LinearLayout
import app.logging.FeatureToggle
import app.res.StringIds
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.social.view.twitter.TweetView
import app.res.R
import app.view.extensions.isDarkMode
import logging.Logger

class TweetHolder(
    twitterContainer: LinearLayout,
    private val networkChecker: FeatureToggle
) : ContentViewHolder(twitterContainer) {

    private val container: LinearLayout get() = itemView as LinearLayout

    /**
     * The message depends on the toggle: enabled gives the not-available text, disabled gives the
     * no-network text.
     */
    private val Resources.errorTweet get() = Tweet(
        errorMessage = if (networkChecker.isEnabled)
            this.getString(StringIds.error_tweet_not_available) else
            this.getString(StringIds.error_tweet_no_network
        )
    )

    private val tweetStyle
        get() = if (itemView.context.isDarkMode()) {
            R.style.tw__TweetDarkStyle
        } else {
            R.style.tw__TweetLightStyle
        }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val tweet = content as Tweet

        // If the container is empty or its first child is not a TweetView, the comparison is
        // against null and fails, so the tweet is drawn.
        if (isTweetShown(tweet.id.toLong())) { return }

        if (tweet.html != null) {
            Logger.debug("Tweet loaded: %s", tweet)

            showTweet(tweet)

        } else {
            Logger.warn("impossible to load tweet: %s", tweet.id)

            showTweet(itemView.context.resources.errorTweet)
        }
    }

    private fun showTweet(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        container.removeAllViews()
        container.addView(tweetView)
    }

    private fun isTweetShown(id: Long?) = container.getChildAt(0).let {
        (it as? TweetView)?.tweetId == id
    }

    private fun createTweetView(tweet: Tweet) =
        TweetView(itemView.context, tweet, tweetStyle).apply {
            setTweetActionsEnabled(false)
        }
}
