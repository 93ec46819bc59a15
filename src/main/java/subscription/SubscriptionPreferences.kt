/*
 * Persists subscription state in a private shared-preferences file: the active-subscription flag,
 * external access with the time it was last set, whether marketing preferences were set, and a
 * management URL. The preferences object is fetched anew on each access, and every write goes
 * through the androidx edit extension, which by default applies asynchronously.
 */
package subscription

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit

class SubscriptionPreferences(private val context: Context) {
  private val preferences: SharedPreferences
    get() = context.getSharedPreferences("subscription_preferences", Context.MODE_PRIVATE)

  val isActiveSubscription: Boolean get() = preferences.getBoolean("active_subscription", false)

  fun setActiveSubscription(hasActiveSubscription: Boolean) {
    preferences.edit {
      putBoolean("active_subscription", hasActiveSubscription)
    }
  }

  val hasExternalAccess: Boolean get() = preferences.getBoolean("has_external_access", false)

  val externalAccessUpdateDate: Long?
    get() {
      val updateMillis = preferences.getLong("external_access_update_date", -1L)
      // The stored value is epoch millis from setExternalAccess; the -1 default or any
      // non-positive value means nothing was recorded and is reported as null.
      return if (updateMillis > 0) updateMillis else null
    }

  fun setExternalAccess(granted: Boolean) {
    preferences.edit {
      putBoolean("has_external_access", granted)
      // Flag and timestamp are written in one edit so they stay paired, matching
      // clearExternalAccess, which removes both together.
      putLong("external_access_update_date", System.currentTimeMillis())
    }
  }

  fun clearExternalAccess() {
    preferences.edit {
      remove("has_external_access")
      remove("external_access_update_date")
    }
  }

  val hasSetSubscriptionMarketingPreferences: Boolean get() = preferences.getBoolean("has_set_subscription_marketing_preferences", false)

  /**
   * The flag only ever goes to true; nothing in this class resets it.
   */
  fun markSubscriptionMarketingPreferencesSet() {
    preferences.edit {
      putBoolean("has_set_subscription_marketing_preferences", true)
    }
  }

  val managementUrl: Uri?
    get() {
      val url = preferences.getString("management_url", null)
      return if (url != null) Uri.parse(url) else null
    }

  /**
   * A null URI leaves any stored URL in place; nothing in this class removes it.
   */
  fun setManagementUrl(managementURI: Uri?) {
    if (managementURI != null) {
      preferences.edit { putString("management_url", managementURI.toString()) }
    }
  }

  companion object
}
