/*
 * Pairs a topic count with spinner items whose toString returns only the item name.
 */
package com.jaltevio.topic.ui.homefeed

internal data class SpinnerData(
    val topicsNumber: Int,
    val spinnerItems: List<SpinnerItem>
) {
    data class SpinnerItem(
        val position: Int,
        val name: String,
    ) {
        override fun toString(): String = name
    }
}
