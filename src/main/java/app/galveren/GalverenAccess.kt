/*
 * Keeps the comments-service session cookies and user uuid in private shared preferences, and
 * clearData wipes both.
 */
package app.galveren

import android.content.Context
import androidx.core.content.edit
import storage.ClearableStorage

class GalverenAccess(private val context: Context) : ClearableStorage {
    private val preferences =
        context.getSharedPreferences("galveren_shared_preferences", Context.MODE_PRIVATE)

    override fun clearData() {
        preferences.edit {
            clear()
        }
    }

    /**
     * This checks only that the key exists, so an empty stored set still counts as having cookies.
     */
    fun hasCookies() = preferences.contains("Cookies")

    fun getCookies(): Set<String>? {
        return preferences.getStringSet("Cookies", null)
    }

    /**
     * Null until a login to the comments service has stored it.
     */
    fun getUserUuid(): String? = preferences.getString("UserUuid", null)

    fun saveUserUuid(userUuid: String) {
        preferences.edit {
            putString("UserUuid", userUuid)
        }
    }

    /**
     * The whole previous set is replaced, not merged.
     */
    fun saveCookies(cookies: Set<String>) {
        preferences.edit {
            putStringSet("Cookies", cookies)
        }
    }
}
