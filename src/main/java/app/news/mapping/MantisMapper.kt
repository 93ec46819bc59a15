/*
 * Turns a JSON array of entries into stored records, and builds the JSON body for requests by id.
 * Each entry keeps its id, and its mantisData is serialized back to a JSON string.
 */
package app.news.mapping

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.data.news.db.mantis.MantisDbo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun JsonArray.toMantisList(): List<MantisDbo> = map {
    // Each element must be an object that has both an id and a mantisData key, or the mapping
    // throws.
    val jsonObject = it as JsonObject
    val id = jsonObject["id"].asString
    val jsonElement = jsonObject["mantisData"]
    if (!jsonElement.isJsonNull) {
        val data = Gson().toJson(jsonElement)
        MantisDbo(id, data)
    } else {
        // Entries whose mantisData is JSON null are dropped by the filterNotNull below.
        null
    }
}.filterNotNull()

fun List<String>.toIdsRequestBody(): RequestBody {
    val jsonArray = JsonArray().apply { this@toIdsRequestBody.forEach(::add) }

    val jsonRequestBody = JsonObject().apply {
        add("ids", jsonArray)
    }.toString()

    // For the ids a and b, the body is {"ids":["a","b"]}.
    return jsonRequestBody.toRequestBody("application/json; charset=UTF-8".toMediaType())
}
