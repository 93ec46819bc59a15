/*
 * A closed set of reasons an article load can fail, each carrying its own details.
 */
package com.jaltevio.article.ui.wrapper

sealed class ArticleLoadError {
    data object Offline : ArticleLoadError()
    data class InvalidUrl(val url: String) : ArticleLoadError()
    data class Unknown(val throwable: Throwable) : ArticleLoadError()
}
