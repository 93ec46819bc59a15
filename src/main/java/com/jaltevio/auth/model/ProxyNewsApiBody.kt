/*
 * Builds the token refresh call. refreshTokenUrl appends the refresh path to baseUrl on every
 * call, so reassigning baseUrl changes all later URLs. Gson writes the token under
 * "refresh_token".
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * The publisher proxy's token refresh request: its URL (a setting, baseUrl) and its body.
 */
data class ProxyNewsApiBody(@SerializedName("refresh_token") val refreshToken: String) {
    companion object {
        var baseUrl: String = "https://auth.publisher.example"

        fun refreshTokenUrl(): String = "$baseUrl/identity/refresh-token"

        fun refreshTokenBody(token: String) = ProxyNewsApiBody(token)
    }
}
