/*
 * Turns the flavor configuration, user session and device resources into the settings a
 * TeaserAdapterHelper needs. It then builds that helper lazily on first access to listConfig. The
 * tablet flag and span values are read once, when the builder is constructed. isLoggedIn,
 * isSubscribed and the orientation check are re-evaluated on each read. The fragment must be
 * attached when the builder is created, because the placeholder drawable is loaded eagerly.
 */
package com.jaltevio.mynews.ui.latestnews

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import app.content.UserSession
import crops.CropSizes
import datetime.TimestampFormatter
import androidx.core.content.ContextCompat
import app.subscription.AppConfig
import app.resources.BoolRes
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate
import teasers.IntegerRes

/**
 * Supplies the teaser list settings derived from the flavor configuration and the
 * device resources, and builds the teaser adapter helper from them.
 */

class LatestNewsListBuilder(
    fragment: Fragment,
    private val flavorConfig: AppConfig,
    private val timeFormatter: TimestampFormatter,
    private val imageRatioResolver: CropSizes,
    private val configRepository: UserSession,
) {
    private val listSettings = object : TeaserAdapterHelperDelegate {
        private val teaserDateFormatter: (Long) -> String = timeFormatter::formatRelative

        private fun isLandscape(fragment: Fragment) = fragment.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

        // The lambda reads the orientation at each invocation, so subscriptionCheck follows
        // rotations made after construction.
        private val landscapeCheck = { isLandscape(fragment) }
        private val isTablet = fragment.resources.getBoolean(BoolRes.is_tablet)
        private val teaserSpanCount = fragment.resources.getInteger(IntegerRes.teaser_list_span_count)
        private val largeTeaserSpanSize = fragment.resources
            .getInteger(IntegerRes.teaser_list_span_size_large_teaser)
        private val smallTeaserSpanSize = fragment.resources
            .getInteger(IntegerRes.teaser_list_span_size_small_teaser)
        private val brandId = flavorConfig.publicationName
        private val highlightStyle = flavorConfig.highlightStyle

        // These getters show the helper isTrialActive as isLoggedIn, isOfflineEnabled as
        // isSubscribed, highlightStyle as adConfig and publicationName as pageName.
        override val isLoggedIn get() = configRepository.isTrialActive
        override val adConfig get() = highlightStyle
        override val isSubscribed get() = flavorConfig.isOfflineEnabled
        override val isTabletLayout get() = isTablet
        override val spanCount get() = teaserSpanCount
        // fullSpanCount is the large-teaser span size and halfSpanCount the small-teaser one; with
        // a span count of 2 and sizes 2 and 1, a large teaser fills a row and two small teasers
        // share one.
        override val fullSpanCount get() = largeTeaserSpanSize
        override val halfSpanCount get() = smallTeaserSpanSize
        override val pageName get() = brandId
        override val subscriptionCheck get() = landscapeCheck
        override val dateFormatter get() = teaserDateFormatter
    }

    /**
     * requireContext throws if the fragment is detached, and the non-null assertion throws if the
     * logo drawable cannot be resolved.
     */
    private val placeholderDrawable: Drawable =
        ContextCompat.getDrawable(fragment.requireContext(), flavorConfig.appLogoRes)!!

    /**
     * Built on first access and then reused, combining the settings, the crop sizes and the
     * placeholder drawable.
     */
    val listConfig: TeaserAdapterHelper by lazy {
        TeaserAdapterHelper(listSettings, imageRatioResolver, placeholderDrawable)
    }
}
