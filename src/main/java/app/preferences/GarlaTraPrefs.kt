/*
 * Keeps in-feed and article placement state in one private SharedPreferences file. It records
 * which notification placements were consumed, which registration placement is next and which were
 * dismissed, plus two cycling counters that decide when article-first and primary-tag placements
 * are due. Every read goes straight to preferences, so the object caches nothing. The registration
 * placement rotates: advancePlacement moves placementToDisplay to another RegistrationType entry
 * whose dismissed flag is false. Once all three registration placements are dismissed,
 * registration counts as consumed and rotation stops. The increment methods advance the counters,
 * and the matching due methods check them.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.feed.model.NotificationType2 as NotificationType
import app.feed.model.NotificationType2.PushNotification
import app.feed.model.NotificationType2.Registration
import app.feed.model.NotificationType2.RegistrationType
import app.feed.model.NotificationType2.RegistrationType.COMMENTING
import app.feed.model.NotificationType2.RegistrationType.NONE
import app.feed.model.NotificationType2.RegistrationType.PERSONALISE
import app.feed.model.NotificationType2.RegistrationType.SAVE_ARTICLES
import app.feed.model.NotificationType2.Subscription
import app.feed.model.NotificationType2.WhatsApp

class GarlaTraPrefs(private val context: Context) : GarlaTraRepository {

    /**
     * Any Registration value, whatever its sub-type, maps to one shared consumed flag, so marking
     * one registration placement consumed covers all of them.
     */
    override fun markConsumed(type: NotificationType) {
        val key = when (type) {
            Subscription -> "subscription_in_feed_placement_consumed"
            is Registration -> "registration_in_feed_placement_consumed"
            PushNotification -> "notification_in_feed_placement_consumed"
            WhatsApp -> "whatsapp_in_feed_placement_consumed"
        }
        preferences.edit().putBoolean(key, true).apply()
    }

    /**
     * For Registration the result is true when the shared flag was set or when the personalise,
     * commenting and save-articles placements have all been dismissed; every other type reads only
     * its own flag, defaulting to false.
     */
    override fun isConsumed(type: NotificationType): Boolean = when (type) {
        Subscription -> preferences.getBoolean("subscription_in_feed_placement_consumed", false)
        is Registration -> isRegistrationPlacementConsumed()
        PushNotification -> preferences.getBoolean("notification_in_feed_placement_consumed", false)
        WhatsApp -> preferences.getBoolean("whatsapp_in_feed_placement_consumed", false)
    }

    /**
     * Does nothing once registration counts as consumed, so the stored placement keeps its last
     * value.
     */
    override fun advancePlacement() {
        if (!isRegistrationPlacementConsumed()) {

            // NONE maps to a condition that is always true, so it is never chosen; each other type
            // is eligible while its dismissed flag is false. Example with four entries and the
            // current placement at index 1: indices 2 and 3 are checked first, then index 0, and
            // index 1 itself is not rechecked.
            val nextPlacement = nextPlacement(
                RegistrationType.entries.indexOf(placementToDisplay),
                mapOf(
                    NONE to { true },
                    PERSONALISE to { isPersonalisePlacementDismissed() },
                    COMMENTING to { isCommentingPlacementDismissed() },
                    SAVE_ARTICLES to { isSaveArticlesPlacementDismissed() },
                )
            )

            // Stores the enum name, which placementToDisplay parses back into an entry.
            preferences.edit()
                .putString("registration_in_feed_placement_to_display", nextPlacement.name)
                .apply()
        }
    }

    // Picks the first placement after index (wrapping around) that is not dismissed yet
    private fun nextPlacement(
        index: Int,
        conditions: Map<RegistrationType, (RegistrationType) -> Boolean>
    ): RegistrationType {
        val entries = RegistrationType.entries
        val size = entries.size

        for (i in (index + 1) until size) {
            val current = entries[i]
            // A type absent from conditions yields null, which is not equal to false, so it is
            // skipped just like a dismissed one.
            if (conditions[current]?.invoke(current) == false) return current
        }
        // Wraps round to the start and stops before index, so neither scan can pick the current
        // placement.
        for (i in 0 until index) {
            val current = entries[i]
            if (conditions[current]?.invoke(current) == false) return current
        }
        // Reached when no other entry is eligible; the current placement is returned unchanged.
        return placementToDisplay
    }

    /**
     * Falls back to NONE both when nothing is stored and when the stored name matches no current
     * entry.
     */
    override val placementToDisplay: RegistrationType
        get() {
            val registrationType = preferences.getString("registration_in_feed_placement_to_display", RegistrationType.NONE.name)
            return RegistrationType.entries.find { it.name == registrationType } ?: RegistrationType.NONE
        }

    /**
     * NONE always counts as dismissed and has no flag of its own, since markDismissed ignores it.
     */
    override fun isDismissed(type: RegistrationType): Boolean = when (type) {
        RegistrationType.NONE -> true
        PERSONALISE -> isPersonalisePlacementDismissed()
        COMMENTING -> isCommentingPlacementDismissed()
        SAVE_ARTICLES -> isSaveArticlesPlacementDismissed()
    }

    /**
     * The placement is due exactly when the counter reads 2.
     */
    override fun isArticleFirstPlacementDue(): Boolean {
        return articleFirstPlacementCount == 2
    }

    override fun incrementArticleFirstPlacementCount() {
        // The counter cycles 0, 1, 2, -2, -1, 0, 1, 2. From the default 0 the placement is due
        // after two increments; after being due it needs five more increments to be due again.
        val currentCount = articleFirstPlacementCount
        // After the placement is due the counter restarts below zero
        val newCount = if (currentCount == 2) {
            -2
        } else {
            currentCount + 1
        }

        preferences.edit().putInt(ARTICLE_FIRST_PLACEMENT_COUNT, newCount).apply()
    }

    /**
     * Sets the counter back to 0, so the next due point is two increments away instead of the
     * five-step cycle that starts from -2.
     */
    override fun resetArticleFirstPlacementCount() {
        preferences.edit().putInt(ARTICLE_FIRST_PLACEMENT_COUNT, 0).apply()
    }

    /**
     * One-off flag that stays false until markWhatsappArticlePlacementConsumed sets it; nothing in
     * this class clears it.
     */
    override fun isWhatsappArticlePlacementConsumed(): Boolean =
        preferences.getBoolean("whatsapp_article_placement_consumed", false)

    override fun markWhatsappArticlePlacementConsumed() {
        preferences.edit()
            .putBoolean("whatsapp_article_placement_consumed", true)
            .apply()
    }

    /**
     * The placement is due when the counter reads 4.
     */
    override fun isPrimaryTagPlacementDue(): Boolean {
        return primaryTagPlacementCount == 4
    }

    override fun incrementPrimaryTagPlacementCount() {
        // The counter cycles 0 to 4 and back to 0. From the default 0, four increments make it
        // due, and each later cycle takes five increments (4, 0, 1, 2, 3, 4).
        val currentCount = primaryTagPlacementCount
        val newCount = if (currentCount == 4) {
            0
        } else {
            currentCount + 1
        }

        preferences.edit().putInt(PRIMARY_TAG_PLACEMENT_COUNT, newCount).apply()
    }

    /**
     * Looked up again on every access instead of held in a field; every key in this class lives in
     * this one file.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("in_feed_placement_preferences", Context.MODE_PRIVATE)

    /**
     * Registration counts as consumed through the explicit flag, or implicitly once all three
     * registration placements are dismissed. Either case stops advancePlacement from rotating.
     */
    private fun isRegistrationPlacementConsumed(): Boolean =
        preferences.getBoolean("registration_in_feed_placement_consumed", false) || (isPersonalisePlacementDismissed() && isCommentingPlacementDismissed() && isSaveArticlesPlacementDismissed())

    private fun isPersonalisePlacementDismissed(): Boolean =
        preferences.getBoolean("registration_personalise_in_feed_placement_dismissed", false)

    private fun isCommentingPlacementDismissed(): Boolean =
        preferences.getBoolean("registration_commenting_in_feed_placement_dismissed", false)

    private fun isSaveArticlesPlacementDismissed(): Boolean =
        preferences.getBoolean("registration_save_articles_in_feed_placement_dismissed", false)

    private fun markDismissedHelper(key: String) =
        preferences.edit().putBoolean(key, true).apply()

    /**
     * NONE has no stored flag, so marking it does nothing. The other three set their flag, which
     * isDismissed, the conditions in advancePlacement and the implicit consumed check all read.
     */
    override fun markDismissed(type: RegistrationType) = when (type) {
        RegistrationType.NONE -> {}
        PERSONALISE -> markDismissedHelper("registration_personalise_in_feed_placement_dismissed")
        COMMENTING -> markDismissedHelper("registration_commenting_in_feed_placement_dismissed")
        SAVE_ARTICLES -> markDismissedHelper("registration_save_articles_in_feed_placement_dismissed")
    }

    /**
     * Both counters read 0 until they are first written.
     */
    private val articleFirstPlacementCount: Int
        get() = preferences.getInt(ARTICLE_FIRST_PLACEMENT_COUNT, 0)

    private val primaryTagPlacementCount: Int
        get() = preferences.getInt(PRIMARY_TAG_PLACEMENT_COUNT, 0)

    companion object {
        private const val ARTICLE_FIRST_PLACEMENT_COUNT = "article_first_placement_count"
        private const val PRIMARY_TAG_PLACEMENT_COUNT = "primary_tag_placement_count"
    }
}
