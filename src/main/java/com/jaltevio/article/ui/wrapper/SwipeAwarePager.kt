package com.jaltevio.article.ui.wrapper

import app.content.ViewCounter
import com.jaltevio.domain.model.ArticleUi

/**
 * A model object that represents the current view state of pager of articles, where for every
 * [swipeFrequency] articles there is 1 ad.
 *
 * @property articles a list of articles that will eventually be shown. */
internal class SwipeAwarePager(
    private val articles: List<ArticleUi>,
    private val swipeFrequency: Int,
    startArticlePosition: Int,
    articleCounter: ViewCounter,
) : ArticlePager {

    init {
        // Fails fast so the later indexOf lookup of the start article cannot index an empty or
        // short list.
        require(startArticlePosition in articles.indices) {
            "Invalid start article position $startArticlePosition in ${articles.indices}"
        }
    }

    object AdPlaceholder

    /**
     * Each cycle holds swipeFrequency articles plus one ad, e.g. frequency 3 gives a cycle of 4.
     */
    private val cycleLength = swipeFrequency + 1 // interval between ads
    /**
     * True when the counter reports a positive limit with a full count that has not been
     * dismissed.
     */
    private val adPending = articleCounter.limit > 0
            && articleCounter.count == swipeFrequency
            && articleCounter.isLimitReached().not()

    // Offset taken from the article counter: 1 when an ad is already due, otherwise its count.
    private val leadingAds = if (adPending) 1 else articleCounter.count

    // the number of ads that are expected for this set of articles
    private val adCount = (leadingAds + articles.size) / swipeFrequency

    // the number of ads preceding the current article
    private val startAdCount = (leadingAds + startArticlePosition) / swipeFrequency

    // Ads sit at pager positions whose distance from this offset is a multiple of [cycleLength].
    private val adOffset = leadingAds + startArticlePosition + startAdCount

    private val items: List<Any> =
        mutableListOf<Any>().apply {
            if (articles.isNotEmpty()) {
                // Ad slots come from isAd, and article slots subtract the ads already added, e.g.
                // two earlier ads at pos 7 map to article 5.
                var pos = 0
                while (count { it is ArticleUi } < articles.size) {
                    if (isAd(pos)) {
                        add(AdPlaceholder)
                    } else {
                        val adjustedPos = pos - count { it is AdPlaceholder }
                        // Stops once the last article is added, so the list may hold more or
                        // fewer than adCount + articles.size entries.
                        if (adjustedPos in (0 until articles.size)) {
                            add(articles[adjustedPos])
                        }
                    }
                    pos++
                }
            }
        }

    /**
     * Uses the first equal element, so duplicate articles earlier in the list would move the start
     * position.
     */
    private var pagerPosition = items.indexOf(articles[startArticlePosition])
    private var articlePosition = startArticlePosition

    override fun size(): Int = items.size

    override fun getPagerPosition(): Int = pagerPosition

    override fun isAd(position: Int): Boolean {
        // Uses mod rather than %, so positions before adOffset also land on the ad pattern.
        return (position - adOffset).mod(cycleLength) == 0
    }

    override fun getArticle(position: Int): ArticleUi? {
        return when (val item = items[position]) {
            is ArticleUi -> item
            else -> null
        }
    }

    override fun getArticlePosition(): Int = articlePosition

    override fun equals(other: Any?): Boolean {
        val that = (other as? SwipeAwarePager) ?: return false
        // Compares frequency and items only; the current positions are left out.
        return this.swipeFrequency == that.swipeFrequency && this.items == that.items
    }

    override fun setPagerPosition(value: Int) {
        pagerPosition = value
        // Article position stays on the previous article while an ad is shown.
        if (isAd(pagerPosition).not()) {
            articlePosition = articles.indexOf(items[pagerPosition])
        }
    }

    fun setArticlePosition(value: Int) {
        articlePosition = value
    }

    override fun hashCode(): Int {
        return swipeFrequency.hashCode() + items.hashCode()
    }
}
