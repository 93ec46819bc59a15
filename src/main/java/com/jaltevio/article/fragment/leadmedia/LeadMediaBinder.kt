/*
 * Pushes one article's data onto a LeadMediaView as a series of small setter calls. The public
 * bind entry point sets the colors first, then runs private helpers; each reads ArticleUi fields
 * and chooses a set, show or clear call on the view. The author and timestamp part is handed to
 * the UserState controller, and onStart and onStop forward to that controller's start and stop.
 * The binder keeps no per-article state, so bind can be called again with a new article on the
 * same view.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.isTendendoAnalytics
import crops.CropSizes
import app.feed.model.ArticleElementType
import app.res.StringIds
import app.resources.ColorRes
import java.util.Locale

class LeadMediaBinder(
    private val context: Context,
    private val view: LeadMediaView,
    private val authorTimestampController: UserState,
    private val imageRatioResolver: CropSizes,
    private val publisherName: String
) {

    private fun bindCommercial(articleUi: ArticleUi) {
        if (articleUi.isAdvertising) {
            view.setAdvertisingFeature(articleUi.commercial?.advertisingFeature)
        } else {
            view.clearCommercial()
        }
    }

    private fun bindVisibility(articleUi: ArticleUi) {
        if (articleUi.isAffiliate) {
            view.showFullWidthLayout()
        } else {
            view.showInlineLayout()
        }
    }

    private fun bindSubType(articleUi: ArticleUi) {
        // Branch order sets the priority: a premium badge wins over a live label, which wins over
        // the opinion text, so a live article that needs a subscription shows only the premium
        // badge when the view allows it. Opinion articles never get the premium badge, and
        // advertising articles that reach the fourth branch have their subtype cleared.
        when {
            articleUi.subscriptionRequired && view.canShowPremium() && !articleUi.isOpinion -> {
                view.showPremiumBadge()
            }
            articleUi.isLiveEvent -> {
                view.showLiveLabel()
            }
            articleUi.isOpinion -> {
                view.setSubTypeText(context.getString(StringIds.article_lead_media_opinion_subtype))
            }
            articleUi.subType.isNullOrEmpty() || articleUi.isAdvertising -> {
                view.clearSubType()
            }
            else -> {
                // Only the first character is capitalised, using root-locale rules, so "analysis"
                // becomes "Analysis".
                view.setSubTypeText(articleUi.subType?.replaceFirstChar { firstChar ->
                    firstChar.uppercase(Locale.ROOT)
                })
            }
        }
    }

    private fun bindVideoDuration(articleUi: ArticleUi, leadContent: LeadContent) {
        // Needs both the "video" media type and VideoContent.
        if (articleUi.leadMediaType == "video" && leadContent.content is VideoContent) {
            val videoDuration = leadContent.content.duration()
            // A duration of 0 or 1 makes no view call at all, and nothing else in this class sets
            // the duration.
            if (videoDuration > 1) {
                view.setVideoDuration(videoDuration)
            }
        }
    }

    private fun bindHeading(articleUi: ArticleUi) {
        val text = articleUi.listingText
        // Opinion headings are shown without any highlight.
        val highlight = if (!articleUi.isOpinion) articleUi.highlight else null

        view.setHeading(text, highlight, articleUi.articleStyle)
    }

    private fun bindImage(articleUi: ArticleUi) {
        val imageUrl = formatImageUrl(articleUi)
        // A null or empty URL goes to the fallback path, which receives that same null or empty
        // value.
        if (!imageUrl.isNullOrEmpty()) {
            view.setImage(imageUrl)
        } else {
            view.setFallbackImage(imageUrl)
        }
    }

    private fun bindMediaType(articleEntry: ArticleUi) {
        val currentLeadMediaElementType = articleEntry.leadMediaType
        when {
            ArticleElementType.PHOTO_GALLERY.matchesType(currentLeadMediaElementType) -> {
                view.showPhotoGalleryBadge()
            }
            ArticleElementType.VIDEO.matchesType(currentLeadMediaElementType) -> {
                view.showVideoBadge()
            }
            else -> {
                view.showArticleBadge()
            }
        }
    }

    private fun bindLeadText(articleUi: ArticleUi) {
        if (articleUi.leadText.isNullOrEmpty()) {
            view.clearLeadText()
        } else {
            // The let passes setLeadText a non-null value after the nullable property is read
            // again.
            articleUi.leadText?.let { text -> view.setLeadText(text) }
        }
    }

    private fun bindMegaphone(articleUi: ArticleUi) {
        // When megaphone is null the view is not called, so this method never clears a megaphone.
        articleUi.megaphone?.let { megaphoneText ->
            val megaphoneColor = context.getColor(ColorRes.SecondaryLayer_Fill)
            view.setMegaphone(megaphoneText, megaphoneColor)
        }
    }

    private fun bindTag(articleUi: ArticleUi) {
        val primaryTag = articleUi.primaryTag
        val primaryOrFirstTag = articleUi.primaryOrFirstTag
        when {
            primaryOrFirstTag == null -> view.setTag("News", isClickableTag = false)
            primaryOrFirstTag.isTendendoAnalytics() -> view.setTag(publisherName, isClickableTag = false)
            else -> view.setTag(primaryOrFirstTag.name, isClickableTag = primaryTag?.id != -1)
        }
    }

    // Fills the crop into the image template URL, falling back to the large image URL
    private fun formatImageUrl(articleUi: ArticleUi): String? {
        val imageTemplateUrl = articleUi.imageTemplateUrl
        return when {
            !imageTemplateUrl.isNullOrEmpty() -> {
                // The template is used as a format string, and its first specifier receives the
                // name of the primary 3x2 crop.
                String.format(
                    imageTemplateUrl,
                    imageRatioResolver.primary3x2Crop.name
                )
            }
            else -> articleUi.largeImageUrl
        }
    }

    fun bind(articleUi: ArticleUi, content: Content) {
        view.setColors2(LeadMediaViewColors.create(context, articleUi))
        bindMediaType(articleUi)
        bindTag(articleUi)
        bindHeading(articleUi)
        bindLeadText(articleUi)
        authorTimestampController.bindArticle(articleUi)
        bindSubType(articleUi)
        bindImage(articleUi)
        // The cast requires content to be a LeadContent; any other Content type throws
        // ClassCastException.
        bindVideoDuration(articleUi, content as LeadContent)
        bindVisibility(articleUi)
        bindCommercial(articleUi)
        bindMegaphone(articleUi)
    }

    /**
     * This only delegates to the controller; bind itself never starts it.
     */
    fun onStart() {
        authorTimestampController.start()
    }

    fun onStop() {
        authorTimestampController.stop()
    }
}
