/*
 * Builds article, author and tag API URLs with Android's Uri.Builder. Every builder starts from
 * buildConfigUri, which appends the config id to the API endpoint, and then adds a fixed segment
 * and the id. Author and tag URLs also get a filterPremium query flag.
 */
package app.util

import android.net.Uri

object ContentUrls {

    private var baseUrl: String? = null

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    fun buildArticleUrl(
        articleApi: String,
        configId: String,
        articleId: String,
    ): String {

        return buildConfigUri(articleApi, configId)
            .appendPath("articles")
            .appendPath(articleId)
            .build()
            .toString()
    }

    fun buildAuthorUrl(
        listApi: String,
        configId: String,
        authorId: String,
        areSubscriptionsEnabled: Boolean,
    ): String {

        return buildConfigUri(listApi, configId)
            .appendPath("authors")
            .appendPath(authorId)
            .appendPremiumFilter(areSubscriptionsEnabled)
            .build()
            .toString()
    }

    fun buildTagUrl(
        listApi: String,
        configId: String,
        tagId: String,
        areSubscriptionsEnabled: Boolean,
    ): String {

        return buildConfigUri(listApi, configId)
            .appendPath("tags")
            .appendPath(tagId)
            .appendPremiumFilter(areSubscriptionsEnabled)
            .build()
            .toString()
    }

    private fun buildConfigUri(
        apiEndpoint: String,
        configId: String,
    ): Uri.Builder {

        // Both values must be non-empty or an IllegalArgumentException is thrown. For example,
        // endpoint E, config cfg and article id 42 give E/cfg/articles/42.
        require(apiEndpoint.isNotEmpty() && configId.isNotEmpty()) {
            "Empty Configuration URL!"
        }

        // appendEncodedPath keeps configId as given, so any slashes in it make extra segments,
        // while appendPath encodes the ids.
        return Uri.parse(apiEndpoint)
            .buildUpon()
            .appendEncodedPath(configId)
    }

    private fun Uri.Builder.appendPremiumFilter(
        areSubscriptionsEnabled: Boolean,
    ): Uri.Builder {

        // The flag is the negation: subscriptions enabled gives filterPremium=false, and disabled
        // gives true.
        return appendQueryParameter(
            "filterPremium",
            (!areSubscriptionsEnabled).toString()
        )
    }
}
