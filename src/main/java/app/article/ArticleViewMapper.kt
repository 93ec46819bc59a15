/*
 * Turns a domain ArticleUi into the header, article body and footer parts of a teaser model.
 * mapTag resolves a topic tag, and map uses that tag both in the body and, as a last resort, for
 * the badge. Label, badge, content type, date and comment state each come from a small private
 * helper over the article's flags and fields. The implementation's constructor settings (view
 * type, feature switches, date formatter, crop resolver, publication name) decide between the
 * branches.
 */
package app.article

import app.article.TeaserArticleView.TeaserArticleModel
import app.article.TeaserArticleView.TeaserArticleModel.TeaserArticle
import app.article.TeaserArticleView.TeaserArticleModel.TeaserArticle.TagModel
import app.article.TeaserArticleView.TeaserArticleModel.TeaserFooter
import app.article.TeaserArticleView.TeaserArticleModel.TeaserHeader
import app.article.ui.Badge
import app.article.ui.Badge.BreakingBadge
import app.article.ui.Badge.DefaultBadge
import app.article.ui.Badge.ExclusiveBadge
import app.article.ui.Badge.LiveBadge
import app.article.ui.Badge.OpinionBadge
import app.article.ui.Badge.PremiumBadge
import app.article.ui.Badge.TagBadge
import app.article.ui.FeedSkeleton
import app.article.ui.FeedSkeleton.CardSkeleton
import app.article.ui.FeedSkeleton.FooterSkeleton
import app.article.ui.FeedSkeleton.HeaderSkeleton
import app.article.ui.FeedSkeleton.ListSkeleton
import app.article.ui.TeaserImageUrls
import app.subscription.HighlightStyle
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.isTendendoAnalytics
import crops.CropSizes
import text.TopicGroupKeys
import java.util.Locale
import java.util.Objects

internal interface ArticleViewMapper {
    fun mapTag(articleUi: ArticleUi): TagModel
    fun map(
        articleUi: ArticleUi,
        sectionStyle: ArticleStyle? = null,
    ): TeaserArticleModel

    class ArticleViewMapperImpl(
        private val viewType: Int,
        private val isCommentingEnabled: Boolean,
        private val isSubscriptionEnabled: Boolean,
        private val getTeaserDate: (timestamp: Long) -> String,
        private val imageRatioResolver: CropSizes,
        private val publicationName: String,
        private val textHighlightStyle: HighlightStyle,
    ) : ArticleViewMapper {

        override fun mapTag(articleUi: ArticleUi): TagModel {
            // An article with no tag gets id -1 and the "News" group.
            val tag = articleUi.primaryOrFirstTag ?: return TagModel(-1, "News")
            // Analytics tags are grouped under the publication name rather than the tag's own
            // name, again with id -1.
            if (tag.isTendendoAnalytics()) {
                return TagModel(-1, TopicGroupKeys.keyFor(publicationName))
            }
            // A tag with an empty name keeps its id but falls back to the "News" group.
            val groupKey = if (tag.name.isNotEmpty()) TopicGroupKeys.keyFor(tag.name) else "News"
            return TagModel(tag.id, groupKey)
        }

        override fun map(
            articleUi: ArticleUi,
            sectionStyle: ArticleStyle?,
        ): TeaserArticleModel {
            // Strips control characters and spaces only, like Java's String.trim()
            val listingText = articleUi.listingText.trim { it <= ' ' }
            val leadText = articleUi.leadText
            val tag = mapTag(articleUi)
            val style = articleUi.teaserStyle
            val summary = articleUi.getSummary()
            val label = getLabelText(articleUi)
            val author = articleUi.getSingleAuthorName()
            val badge = articleUi.getBadge()
            val contentType = articleUi.getContentType()
            val date = articleUi.getLowercaseTeaserDate()
            // The count becomes -1 when commenting is off for the app or for this article; the two
            // flags also travel into the comments state.
            val commentsCount = if (isCommentingEnabled && articleUi.commentsEnabled) {
                articleUi.commentsCount
            } else {
                -1
            }
            val commentsState = createCommentsState(isCommentingEnabled, articleUi.commentsEnabled, commentsCount)
            val isSaved = articleUi.isSaved
            val isRead = articleUi.alreadyRead
            val highlight = articleUi.highlight
            // contextID is Objects.hash of one value, which is 31 plus that value's hashCode, so
            // an id with hashCode 5 gives 36 and a null id gives 31.
            return TeaserArticleModel(
                header = TeaserHeader(label, author, badge, contentType),
                article = TeaserArticle(
                    title = listingText,
                    description = leadText,
                    tag = tag,
                    summary = summary,
                    style = sectionStyle ?: articleUi.articleStyle,
                    teaserStyle = style,
                    highlight = highlight,
                    highlightStyle = textHighlightStyle
                ),
                footer = TeaserFooter(
                    date = date,
                    commentsState = commentsState,
                    hasComments = !articleUi.isPuzzle,
                    isSaved = isSaved
                ),
                isRead = isRead,
                contextID = Objects.hash(articleUi.articleId),
            )
        }

        private fun ArticleUi.getSingleAuthorName(): String? {
            return authors.takeIf {
                // Only exactly one author yields a name; none or several give null, so single()
                // below cannot throw.
                it.isNotEmpty() && it.size <= 1
            }?.let {
                authors.single().authorName
            }
        }

        private fun createCommentsState(
            isAppCommentingEnabled: Boolean,
            areArticleCommentsEnabled: Boolean,
            commentsCount: Int
        ): TeaserFooter.CommentsState {
            return TeaserFooter.CommentsState(
                isAppCommentingEnabled = isAppCommentingEnabled,
                areArticleCommentsEnabled = areArticleCommentsEnabled,
                commentsCount = commentsCount
            )
        }

        private fun getLabelText(articleUi: ArticleUi): String {
            val url = articleUi.imageTemplateUrl
            // With no image template, the label comes from the default for this article and view
            // type.
            if (url.isNullOrEmpty()) {
                return TeaserImageUrls.defaultLabel(articleUi, viewType)
            }
            // If no crop fits the view type, the label is empty.
            val crop = TeaserImageUrls.cropFor(imageRatioResolver, viewType)
                ?: return ""
            // The template is used as a format string, with the crop name as its only argument.
            return url.format(crop.name)
        }

        private fun ArticleUi.getContentType(): FeedSkeleton {
            // Live events always use the list skeleton, whatever their lead media type.
            if (isLiveEvent)
                return ListSkeleton
            return leadMediaType.toContentType()
        }

        private fun ArticleUi.getSummary(): String? {
            return megaphone
        }

        private fun ArticleUi.getBadge(): Badge {
            // The first matching branch wins, so an advertising article that is also breaking
            // shows "ad feature". The premium badge appears only when subscriptions are enabled. A
            // non-empty subType is used only for non-affiliate articles, and anything left over
            // gets a tag badge.
            return when {
                isAdvertising -> DefaultBadge("ad feature")
                isSponsored -> DefaultBadge("sponsored")
                isAdvertorial -> DefaultBadge("advertorial")
                subscriptionRequired && isSubscriptionEnabled -> PremiumBadge("premium")
                isOpinion -> OpinionBadge("opinion")
                isLiveEvent -> LiveBadge("live | updates")
                isBreaking -> BreakingBadge("breaking")
                isExclusive -> ExclusiveBadge("exclusive")
                subType.isNullOrEmpty().not() && !isAffiliate -> DefaultBadge(subType.orEmpty())
                else -> TagBadge(mapTag(this))
            }
        }

        private fun ArticleUi.getLowercaseTeaserDate() =
            getTeaserDate(date).lowercase(Locale.UK)

        private fun String.toContentType(): FeedSkeleton {
            // Unknown or unexpected media types fall back to the list skeleton.
            return when (this) {
                "gallery" -> HeaderSkeleton
                "image" -> CardSkeleton
                "video" -> FooterSkeleton
                else -> ListSkeleton
            }
        }
    }
}
