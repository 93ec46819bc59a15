/*
 * Parcelable pairing of a list position with the kind of item there, so it can go into a Bundle.
 */
package com.jaltevio.topic.ui.homefeed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScrollState(
    val type: Type,
    val position: Int
) : Parcelable {
    @Parcelize
    enum class Type : Parcelable {
        ARTICLE,
        TOPIC,
        OTHER
    }
}
