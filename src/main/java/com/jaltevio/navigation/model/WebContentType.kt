/*
 * Five kinds of web content, which @Keep protects from removal or renaming when the code is
 * shrunk.
 */
package com.jaltevio.navigation.model

import androidx.annotation.Keep

@Keep
enum class WebContentType {
    TERMS_AND_CONDITIONS,
    PRIVACY_POLICY,
    COMMENTING_HOUSE_RULES,
    EDITORIAL_COMPLAIN,
    AI_NOTICE
}
