/*
 * Stores at most one notice string under a single preference key: add overwrites it, hasMessage
 * tests for it, and consumeMessage returns it and clears it.
 */
package app.settings2

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds a single pending notice message; consuming it clears the stored value.
 */
interface NoticeStorage {
	fun hasMessage(): Boolean
	fun consumeMessage(): String
	fun add(message: String)

	class SharedPrefsNoticeStorage(private val context: Context) : NoticeStorage {

		// The preferences object is fetched again on each access instead of being cached.
		private val preferences: SharedPreferences get() = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

		override fun hasMessage(): Boolean = preferences.getString(KEY_MESSAGE, null) != null

		override fun consumeMessage(): String {
			// The empty default makes the non-null assertion hold even when no message is stored.
			val msg = preferences.getString(KEY_MESSAGE, "")!!
			// Putting null removes the key, so hasMessage returns false afterwards.
			preferences.edit().putString(KEY_MESSAGE, null).apply()
			return msg
		}

		override fun add(message: String) {
			// Replaces any earlier unconsumed message.
			preferences.edit().putString(KEY_MESSAGE, message).apply()
		}

		private companion object {
			const val PREF_NAME = "trinity.mirror.noticecentre.storage"
			const val KEY_MESSAGE = "trinity.mirror.noticecentre.storage.message"
		}
	}
}
