/*
 * Lists subscription triggers, each tagged with a string key, and lets a trigger pass through a
 * Parcel by writing its constant name and turning it back into a constant with valueOf.
 */
package com.jaltevio.domain.util

import android.os.Parcel
import android.os.Parcelable

enum class SubscriptionTrigger(val key: String) : Parcelable {
    NOT_SET("not_set"),
    NEWS_DIGEST("news_digest"),
    EXCLUSIVE_OFFERS("exclusive_offer"),
    TEXT_2_SPEECH("text_to_speech"),
    AD_FREE("ad_free"),
    MEN_EDIT("men_edit"),
    UNLIMITED_ARTICLES("unlimited_articles"),
    CROSSWORDS("crosswords"),
    SETTINGS("settings"),
    PREMIUM("premium"),
    IN_FEED_PLACEMENT("in_feed_placement"),
    TEASER_COMMENT("teaser comment"),
    ARTICLE_COMMENT("article comment"),
    APP_ICONS("app icons"),
    NEWSLETTERS("newsletters");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Writes the constant name, not key, so createFromParcel can resolve it with valueOf; for
        // example, AD_FREE travels as "AD_FREE".
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionTrigger> = object : Parcelable.Creator<SubscriptionTrigger> {
            override fun createFromParcel(parcel: Parcel): SubscriptionTrigger {
                // A null string fails at the non-null assertion, and a name that matches no
                // constant makes valueOf throw IllegalArgumentException.
                return SubscriptionTrigger.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionTrigger?> {
                return arrayOfNulls(size)
            }
        }
    }
}
