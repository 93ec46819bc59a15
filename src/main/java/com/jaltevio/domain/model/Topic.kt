/*
 * Describes one selectable content topic and carries it across Android parcels by hand.
 * writeToParcel and TopicCreator.createFromParcel form a pair that writes and reads every field in
 * the same fixed order, with a 0/1 presence int before the nullable default and ads fields. Any
 * field that is added, removed or reordered must change both methods together. The derived flags
 * classify a topic only by substrings of its key or url.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * numericId defaults to the key's String hashCode widened to Long, so topics with equal keys get
 * equal ids unless one is passed in. An orderIndex of -1 is also the default in the author and tag
 * builders.
 */
data class Topic(
    val key: String,
    val name: String,
    val type: Type,
    val groupKey: String = "",
    val groupName: String = "",
    val default: Boolean? = false,
    val deprecated: Boolean = false,
    val count: Int = 0,
    val icon: String = "",
    val ads: Ads? = null,
    val url: String,
    val eTag: String? = null,
    val isSelected: Boolean = false,
    val numericId: Long = key.hashCode().toLong(),
    val subscriptionRequired: Boolean = false,
    val orderIndex: Long = -1L,
    val pushSection: String? = null
) : Parcelable {
    /**
     * A url containing appConfig anywhere counts as app-configured, so a podcasts or puzzles topic
     * always reports false here.
     */
    val isNotAppConfig get() = url.contains("appConfig").not()
    val isAuthorsTopic get() = key.contains("_authors")
    val isPodcastsTopic get() = url.contains("appConfig://podcasts")
    val isPuzzlesTopic get() = url.contains("appConfig://puzzles")
    val isWipeout get() = key.startsWith("wipeout")

    /**
     * Written with writeParcelable, which records the concrete class, so readParcelable can
     * restore either singleton.
     */
    sealed class Type(private val name: String) : Parcelable {
        @Parcelize
        data object Article : Type("article")

        @Parcelize
        data object PremiumTab : Type("premiumTab")
    }

    @Parcelize
    data class Ads(val adId: String, val videoAdId: String) : Parcelable

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = TopicCreator()
    }

    class TopicCreator : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // Non-null String fields are asserted with !!, so a parcel not written by
            // writeToParcel fails with a NullPointerException. eTag and pushSection are read as
            // nullable.
            val key = parcel.readString()!!
            val name = parcel.readString()!!
            val type = parcel.readParcelable<Type>(Topic::class.java.classLoader)!!
            val groupKey = parcel.readString()!!
            val groupName = parcel.readString()!!
            // Reads the presence flag written for default. A 0 gives null; otherwise the next int
            // is the value, so the ints 1, 0 restore false.
            val hasDefaultValue = parcel.readInt() != 0
            val defaultValue = if (hasDefaultValue) parcel.readInt() != 0 else null
            val deprecated = parcel.readInt() != 0
            val count = parcel.readInt()
            val icon = parcel.readString()!!
            val adsParcelable = parcel.readInt() != 0
            // The Ads fields follow inline without a class name, so they are rebuilt with the Ads
            // creator directly rather than with readParcelable.
            val ads = if (adsParcelable) parcelableCreator<Ads>().createFromParcel(parcel) else null
            val url = parcel.readString()!!
            val eTag = parcel.readString()
            val isSelected = parcel.readInt() != 0
            val numericId = parcel.readLong()
            val isSubscriptionRequired = parcel.readInt() != 0
            val orderIndex = parcel.readLong()
            val pushSection = parcel.readString()

            return Topic(
                key, name, type, groupKey, groupName,
                defaultValue, deprecated, count, icon, ads, url,
                eTag, isSelected, numericId, isSubscriptionRequired,
                orderIndex, pushSection
            )
        }

        override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeParcelable(type, flags)
        parcel.writeString(groupKey)
        parcel.writeString(groupName)
        // nullable values are preceded by a presence flag
        if (default == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (default) 1 else 0)
        }
        parcel.writeInt(if (deprecated) 1 else 0)
        parcel.writeInt(count)
        parcel.writeString(icon)
        if (ads == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ads.writeToParcel(parcel, flags)
        }
        parcel.writeString(url)
        parcel.writeString(eTag)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeLong(numericId)
        parcel.writeInt(if (subscriptionRequired) 1 else 0)
        parcel.writeLong(orderIndex)
        parcel.writeString(pushSection)
    }

    override fun describeContents(): Int = 0
}
