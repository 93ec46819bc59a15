/*
 * Carries a nullable server time string, read from the JSON key serverTime.
 */
package com.jaltevio.data.news.remote.model

import com.google.gson.annotations.SerializedName

data class MeteredPaywallDateResponseDto(
    @SerializedName(value = "serverTime")
    var serverTime: String?
)
