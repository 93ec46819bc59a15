/*
 * Closed set of sign-in origins that survives parcelling. Fixed places are data objects, and
 * places with several entry points are data classes holding a Trigger. Each subclass needs its own
 * @Parcelize because the sealed parent is only declared Parcelable, and data objects keep equality
 * and toString stable after a round trip through a parcel.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a sign-in flow was started from; carried in bundles and navigation arguments and mapped to
 * the reported SSO source label.
 */
sealed class SsoEventOrigin : Parcelable {
    @Parcelize
    data object NotSet : SsoEventOrigin()

    @Parcelize
    data object Comments : SsoEventOrigin()

    @Parcelize
    data object Onboarding : SsoEventOrigin()

    @Parcelize
    data object ArticlePrimaryTagPlacement : SsoEventOrigin()

    @Parcelize
    data object Newsletters : SsoEventOrigin()

    @Parcelize
    data class GarlaTra(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class Edit(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class Topics(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class Authors(val trigger: Trigger) : SsoEventOrigin()

    /**
     * Its Trigger property is named origin, unlike trigger in the other classes, so code reading
     * it must use that name.
     */
    @Parcelize
    data class Puzzle(val origin: Trigger) : SsoEventOrigin()

    @Parcelize
    data class SavedArticles(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class MyAccount(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class LatestNews(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class Subscription(val trigger: Trigger) : SsoEventOrigin()

    @Parcelize
    data class Podcast(val trigger: Trigger) : SsoEventOrigin()
}
