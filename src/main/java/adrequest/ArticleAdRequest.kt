/*
 * Banner request with the same targeting as IndexedAdRequest, adding nothing of its own.
 */
package adrequest

import com.google.gson.JsonObject

class ArticleAdRequest(
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    adSlotIndex: Int
) : IndexedAdRequest(articleId, url, tags, mantisJson, adSlotIndex)
