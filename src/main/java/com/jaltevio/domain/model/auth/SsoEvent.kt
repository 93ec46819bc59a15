/*
 * Describes a sign-in event as optional user info plus an origin, with one subclass per
 * combination of data and a companion factory for each. Four subclasses fix the origin to NotSet,
 * two take it as an argument, and two add a marketing preference. Equality and hashing use only
 * the runtime class and the user info, so origin and preference never affect them.
 */
package com.jaltevio.domain.model.auth

sealed class SsoEvent(
    val userInfo: UserInfo?,
    val eventOrigin: SsoEventOrigin,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The classes must match exactly, so a UserOnly and a DefaultOrigin with the same user are
        // unequal even though both carry NotSet.
        if (javaClass != other?.javaClass) return false

        other as SsoEvent

        // Events without user info are never equal to another instance
        if (userInfo == null || userInfo != other.userInfo) return false

        return true
    }

    /**
     * This agrees with equals, because equal events share a non-null userInfo and so hash alike; a
     * null userInfo hashes to 0.
     */
    override fun hashCode(): Int {
        return userInfo?.hashCode() ?: 0
    }

    class UserOnly(userInfo: UserInfo) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = SsoEventOrigin.NotSet,
    )

    /**
     * This is the only subclass that allows a null userInfo, and such an event equals nothing but
     * itself.
     */
    class NoOrigin(userInfo: UserInfo?) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = SsoEventOrigin.NotSet,
    )

    class WithOrigin(
        userInfo: UserInfo,
        eventOrigin: SsoEventOrigin,
    ) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = eventOrigin,
    )

    class DefaultOrigin(userInfo: UserInfo) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = SsoEventOrigin.NotSet,
    )

    class WithPreference(
        userInfo: UserInfo,
        eventOrigin: SsoEventOrigin,
        val marketingPreference: MarketingPreferenceSelection,
    ) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = eventOrigin,
    )

    class WithMarketing(
        userInfo: UserInfo,
        val marketingPreference: MarketingPreferenceSelection,
    ) : SsoEvent(
        userInfo = userInfo,
        eventOrigin = SsoEventOrigin.NotSet,
    )

    companion object {

        fun userOnly(userInfo: UserInfo) = UserOnly(userInfo)

        fun noOrigin(userInfo: UserInfo?) = NoOrigin(userInfo)

        fun withOrigin(
            userInfo: UserInfo,
            eventOrigin: SsoEventOrigin,
        ) = WithOrigin(userInfo, eventOrigin)

        fun defaultOrigin(userInfo: UserInfo) = DefaultOrigin(userInfo)

        fun withPreference(
            userInfo: UserInfo,
            eventOrigin: SsoEventOrigin,
            marketingPreference: MarketingPreferenceSelection,
        ) = WithPreference(userInfo, eventOrigin, marketingPreference)

        fun withMarketing(
            userInfo: UserInfo,
            marketingPreference: MarketingPreferenceSelection,
        ) = WithMarketing(userInfo, marketingPreference)
    }
}
