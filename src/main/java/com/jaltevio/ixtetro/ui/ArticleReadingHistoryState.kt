package com.jaltevio.ixtetro.ui

/**
 * Holds reading-history screen state: two flags and article rows grouped by a string key.
 */
data class ArticleReadingHistoryState(
    val isLoading: Boolean = false,
    val isLoadingFailure: Boolean = false,
    val articlesMap: Map<String, List<ArticleItem>> = emptyMap(),
) {
    data class ArticleItem(
        val articleId: String,
        val articleHeadline: String,
        val updateAtGroupFormatted: String,
        val updateAtFormatted: String,
    )

    /**
     * Empty, but it lets companion extension functions be declared.
     */
    companion object
}
