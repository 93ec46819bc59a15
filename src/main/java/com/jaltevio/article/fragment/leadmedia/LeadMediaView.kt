/*
 * Declares the display operations that LeadMediaBinder drives, one set, show or clear call for
 * each visual piece, and also inherits UserState.Callbacks.
 */
package com.jaltevio.article.fragment.leadmedia

import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.domain.model.ArticleStyle

interface LeadMediaView : UserState.Callbacks {
    /**
     * Consulted only when the article requires a subscription and is not an opinion piece.
     */
    fun canShowPremium(): Boolean

    fun clearCommercial()

    fun clearLeadText()

    fun clearSubType()

    fun setAdvertisingFeature(advertisingFeature: AdvertisingFeature?)

    fun setColors2(colors: LeadMediaViewColors)

    /**
     * Called with the same null or empty URL that kept setImage from being used.
     */
    fun setFallbackImage(imageUrl: String?)

    fun setHeading(heading: String, highlight: String?, articleStyle: ArticleStyle)

    fun setImage(imageUrl: String?)

    fun setLeadText(leadText: CharSequence)

    fun setMegaphone(megaphone: String, megaphoneColor: Int)

    fun setSubTypeText(subtype: CharSequence?)

    fun setTag(tagText: CharSequence, isClickableTag: Boolean)

    /**
     * Receives only durations above 1.
     */
    fun setVideoDuration(videoDuration: Int)

    fun showArticleBadge()

    fun showFullWidthLayout()

    fun showInlineLayout()

    fun showLiveLabel()

    fun showPhotoGalleryBadge()

    fun showPremiumBadge()

    fun showVideoBadge()
}
