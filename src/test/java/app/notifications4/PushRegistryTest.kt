/*
 * Checks PushNotificationManager for a user whose stored capabilities allow only Airship. The
 * capability flag is written before the registry is built, and the OneSignal factory throws if
 * called. initialize runs twice, yet only one Airship service may result, and tag keys and opt-in
 * set on the registry must reach it.
 */
package app.notifications4

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings2.AppPreferences
import com.jaltevio.notifications.PrivacyPreferences
import notifications2.AirshipPushManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push registry adds the services the stored capabilities allow, once each, and passes tags and opt-in on. */
@RunWith(RobolectricTestRunner::class)
class PushRegistryTest {

    @Test
    fun airshipOnlyUserGetsOneAirshipServiceWithTagsAndOptIn() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit writes synchronously, so the flag is already stored when the registry reads
        // preferences.
        context.getSharedPreferences("mirror_common_shar_pref", Context.MODE_PRIVATE).edit()
            .putBoolean("TAG_IS_AIRSHIP_PUSH_CAPABILITY_ON", true).commit()
        val airship = AirshipPushManager()
        val registry = PushNotificationManager({ airship }, { error("OneSignal is not ready") }, AppPreferences(context), PrivacyPreferences(context))

        registry.initialize()
        registry.initialize()
        assertEquals(listOf(airship), registry.getServices())

        registry.setTagKeys(setOf("sport", "politics"))
        registry.setEnabled(true)
        assertEquals(listOf("sport", "politics"), airship.tags.map { it.key })
        assertTrue(airship.isSubscribed)
        assertNull(registry.getToken())
    }
}
