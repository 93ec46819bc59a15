/*
 * A serializable response body holding only the signature string; @Keep keeps shrinking from
 * removing or renaming it.
 */
package com.evlarex.subscriptions.datasource.api.identity.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
class UserTokenResponse(val signature: String)
