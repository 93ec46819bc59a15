/*
 * Keeps a history of article URLs or numeric article ids with their titles in private shared
 * preferences, as two parallel lists stored under separate tags. Each read of urls or titles
 * reloads the list from preferences. Each add or remove loads both lists, edits them in memory and
 * writes both back synchronously.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Context
import android.webkit.URLUtil

class UrlHistoryStore(
    context: Context
) {
    private val preferences =
        context.getSharedPreferences(HISTORY_PREFS_NAME, Context.MODE_PRIVATE)

    val urls: List<String>
        get() = loadList(TAG_HISTORY_URLS)

    val titles: List<String>
        get() = loadList(TAG_HISTORY_URL_TITLES)

    fun addToHistory(articleReference: String, titles: String): Boolean {
        // Accepts either a valid URL or an all-digit id such as "12345". Anything else returns
        // false and nothing is written.
        if (!URLUtil.isValidUrl(articleReference) && !isNumericId(articleReference)) return false
        val urls = urls.toMutableList()
        val titleList = this.titles.toMutableList()
        titleList.add(titles)
        val result = urls.add(articleReference)
        saveUrls(urls)
        saveTitles(titleList)
        return result
    }

    fun removeFromHistory(url: String, titles: String): Boolean {
        val urls = urls.toMutableList()
        val titleList = this.titles.toMutableList()
        // The entry is removed from both lists at the same index so the lists stay aligned.
        val index = urls.indices.firstOrNull { urls[it] == url && titleList.getOrNull(it) == titles }
            ?: urls.indexOf(url)
        // If no entry pairs this URL with this title, the first entry with the same URL is removed
        // instead. An index of -1 means the URL is absent, and the unchanged lists are still
        // saved.
        val result = index >= 0
        if (result) {
            urls.removeAt(index)
            // Guards against a titles list shorter than urls, so removing a URL never throws on
            // the titles side.
            if (index < titleList.size) titleList.removeAt(index)
        }
        saveUrls(urls)
        saveTitles(titleList)
        return result
    }

    // A list is stored as a "<id>_size" entry plus one "<id><index>" entry per item.
    private fun loadList(id: String): MutableList<String> {
        val urlList = mutableListOf<String>()
        // A missing size entry reads as 0, which gives an empty list.
        val urlSize: Int = preferences.getInt("${id}_size", 0)
        for (i in 0 until urlSize) {
            val entry = preferences.getString("$id${i}", "null") ?: ""
            urlList.add(entry)
        }
        return urlList
    }

    private fun saveList(list: List<String>, id: String): Boolean {
        val editor = preferences.edit()
        // The size is written in the same edit as the items, and reads stop at this size, so
        // entries at higher indexes are never read back.
        editor.putInt("${id}_size", list.size)
        for (i in list.indices) {
            editor.remove("$id$i")
            editor.putString("$id$i", list[i])
        }
        // commit() writes synchronously and returns whether the write succeeded. saveUrls and
        // saveTitles do not pass this result on.
        return editor.commit()
    }

    private fun saveTitles(urlTitles: List<String>) {
        saveList(urlTitles, TAG_HISTORY_URL_TITLES)
    }

    private fun saveUrls(urls: List<String>) {
        saveList(urls, TAG_HISTORY_URLS)
    }

    companion object {
        private const val HISTORY_PREFS_NAME = "mirror_developer_url_history"
        private const val TAG_HISTORY_URLS: String = "TAG_HISTORY_URLS"
        private const val TAG_HISTORY_URL_TITLES: String = "TAG_HISTORY_URL_TITLES"
        private val numberRegex = Regex("\\d+")
        fun isNumericId(articleId: String) = numberRegex.matches(articleId)
    }
}
