/*
 * Snapshot of the house-rules page: URL, loading, success and failure text.
 */
package com.jaltevio.articlecomments.ui.rules

data class HouseRulesScreenState(
    val url: String = "",
    val isLoading: Boolean = true,
    val pageLoadSuccess: Boolean = false,
    val loadFailure: String? = null,
)
