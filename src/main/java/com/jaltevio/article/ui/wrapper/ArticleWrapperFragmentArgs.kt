/*
 * Rebuilds the wrapper fragment's arguments from a Bundle, with a default for every key. An empty
 * bundle gives a null article, empty strings and index 0.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi

/**
 * The wrapper fragment's navigation arguments (written: the Safe Args class is not in the tree),
 * read under the keys NavDirections.singleArticle and the single-article deep link write; the
 * page-index badge number is the digest index (welveRixIndex).
 */
data class ArticleWrapperFragmentArgs(
    val articleUi: ArticleUi? = null,
    val utmParams: String = "",
    val referrer: String = "",
    val articleIndex: Int = 0,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleWrapperFragmentArgs {
            // Setting the class loader first lets the parcelable ArticleUi be unmarshalled with
            // the app's classes.
            bundle.classLoader = ArticleWrapperFragmentArgs::class.java.classLoader
            return ArticleWrapperFragmentArgs(
                articleUi = BundleCompat.getParcelable(bundle, "articleUi", ArticleUi::class.java),
                utmParams = bundle.getString("utmParams") ?: "",
                referrer = bundle.getString("referrer") ?: "",
                articleIndex = bundle.getInt("welveRixIndex"),
            )
        }
    }
}
