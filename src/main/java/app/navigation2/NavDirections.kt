/*
 * Builds the directions objects that FlowNavigator passes to the NavController. Each companion
 * factory returns either an action-only object holding a global action id from NavigationIds, or
 * an instance of one of the private action classes below, which also carry typed arguments. The
 * NavController reads actionId to pick the destination and reads arguments, which each class
 * builds as a fresh Bundle from its constructor values on every access. Because the action classes
 * are private, the factories are the only way to create them, and callers see only the o_2 return
 * type.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import androidx.navigation.ActionOnlyNavDirections as a_2
import androidx.navigation.NavDirections as o_2
import java.io.Serializable

class NavDirections {

    /**
     * Factories return the interface type, so callers depend only on actionId and arguments, never
     * on which private class backs them.
     */
    companion object {

        fun articleComments(articleId: String): o_2 {
            return ArticleCommentsAction(articleId)
        }

        /**
         * The ids array may be null. It is stored as it is, and the destination then finds a null
         * string array under articlesIds.
         */
        fun articlesPager(
            articlesIds: Array<out String>?,
            teaserPosition: Int,
            referrer: String?
        ): o_2 {
            return ArticlesPagerAction(articlesIds, teaserPosition, referrer)
        }

        /**
         * Both values are checked for Parcelable or Serializable only when the arguments are read,
         * so an unsupported type fails at navigation time rather than here.
         */
        fun auth(ssoOrigin: SsoEventOrigin, authEntry: AuthEntry): o_2 {
            return AuthAction(ssoOrigin, authEntry)
        }

        /**
         * Parameterless destinations use an action-only object, which holds just the global action
         * id and reports an empty argument bundle.
         */
        fun edit(): o_2 {
            return a_2(NavigationIds.actionGlobalEdit)
        }

        fun homeFeed(): o_2 {
            return a_2(NavigationIds.actionGlobalHomeFeed)
        }

        fun myAccount(): o_2 {
            return a_2(NavigationIds.actionGlobalMyAccount)
        }

        fun myNews(): o_2 {
            return a_2(NavigationIds.actionGlobalMyNews)
        }

        fun myNotifications(sectionTitle: String, bellPosition: Int): o_2 {
            return MyNotificationsAction(sectionTitle, bellPosition)
        }

        fun podcast(): o_2 {
            return a_2(NavigationIds.actionGlobalPodcast)
        }

        fun premium(): o_2 {
            return a_2(NavigationIds.actionGlobalPremium)
        }

        fun puzzles(): o_2 {
            return a_2(NavigationIds.actionGlobalPuzzles)
        }

        fun savedArticles(): o_2 {
            return a_2(NavigationIds.actionGlobalSavedArticles)
        }

        fun appIcons(): o_2 {
            return a_2(NavigationIds.actionGlobalAppIcons)
        }

        /**
         * Every argument except articleUi has a default. A caller passing only an article gets
         * redirectToComments false, welveRixIndex and teaserPosition 0, and null utmParams and
         * referrer.
         */
        fun singleArticle(
            articleUi: ArticleUi?,
            redirectToComments: Boolean = false,
            welveRixIndex: Int = 0,
            teaserPosition: Int = 0,
            utmParams: String? = null,
            referrer: String? = null
        ): o_2 {
            return SingleArticleAction(
                articleUi, redirectToComments, welveRixIndex, teaserPosition, utmParams, referrer
            )
        }

        /**
         * All four values are required. At runtime, entry must be Parcelable or Serializable, or
         * reading the arguments throws.
         */
        fun singleTopic(
            topicKey: String,
            activityTitle: String,
            entry: TopicEntry,
            position: Int
        ): o_2 {
            return SingleTopicAction(topicKey, activityTitle, entry, position)
        }

        /**
         * The trigger goes through the same Parcelable/Serializable check as the other object
         * arguments, and a null ids array is kept as null.
         */
        fun subscription(
            trigger: SubscriptionTrigger,
            teaserPosition: Int,
            articlesIds: Array<out String>?
        ): o_2 {
            return SubscriptionAction(trigger, teaserPosition, articlesIds)
        }
    }

    /**
     * Carries one string argument under articleId. Equality and hash depend only on that id, so
     * two actions for the same article are equal.
     */
    private class ArticleCommentsAction(
        private val articleId: String
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalArticleComments

        /**
         * A new Bundle is built on every read, so changing a returned bundle affects neither the
         * action nor later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("articleId", this.articleId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticleCommentsAction) return false
            if (articleId != other.articleId) return false
            return true
        }

        override fun hashCode(): Int {
            return articleId.hashCode()
        }

        /**
         * toString names the action after its global action and lists each argument. Navigation
         * does not use it.
         */
        override fun toString(): String {
            return "ActionGlobalArticleComments(articleId=$articleId)"
        }
    }

    /**
     * The constructor defaults allow a pager action with no ids, position 0 and no referrer. The
     * companion factory always passes all three values explicitly.
     */
    private class ArticlesPagerAction(
        private val articlesIds: Array<out String>? = null,
        private val teaserPosition: Int = 0,
        private val referrer: String? = null
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalArticlesPager

        override val arguments: Bundle get() {
            val result = Bundle()
            // putStringArray accepts null, so a missing id list becomes a null entry rather than
            // an omitted key.
            result.putStringArray("articlesIds", this.articlesIds)
            result.putInt("teaserPosition", this.teaserPosition)
            result.putString("referrer", this.referrer)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticlesPagerAction) return false
            if (articlesIds != other.articlesIds) return false
            if (teaserPosition != other.teaserPosition) return false
            if (referrer != other.referrer) return false
            return true
        }

        override fun hashCode(): Int {
            // Arrays are hashed with contentHashCode, so two arrays with the same ids in the same
            // order hash alike. A null array contributes 0.
            var result = articlesIds?.contentHashCode() ?: 0
            result = 31 * result + teaserPosition.hashCode()
            result = 31 * result + (referrer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // contentToString prints the array elements, and prints null for a null array.
            return "ActionGlobalArticlesPager(articlesIds=${articlesIds.contentToString()}, " +
                    "teaserPosition=$teaserPosition, referrer=$referrer)"
        }
    }

    private class AuthAction(
        private val ssoOrigin: SsoEventOrigin,
        private val authEntry: AuthEntry
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalAuth

        /**
         * Each object argument is stored after testing its declared class. Parcelable wins if the
         * class implements it, otherwise Serializable is used, which also covers enums because
         * every Java enum is Serializable. A class implementing neither makes this getter throw
         * UnsupportedOperationException, which surfaces when the NavController reads the
         * arguments.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            val ssoOriginValue = ssoOrigin
            // The test uses the declared type, not the runtime object, so the branch taken is the
            // same for every instance of the class.
            if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                result.putParcelable("ssoOrigin", ssoOriginValue as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                result.putSerializable("ssoOrigin", ssoOriginValue as Serializable)
            } else {
                throw UnsupportedOperationException(
                    SsoEventOrigin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // authEntry goes through the same check on its own. If ssoOrigin already threw, this
            // check is never reached.
            val authEntryValue = authEntry
            if (Parcelable::class.java.isAssignableFrom(AuthEntry::class.java)) {
                result.putParcelable("authEntry", authEntryValue as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AuthEntry::class.java)) {
                result.putSerializable("authEntry", authEntryValue as Serializable)
            } else {
                throw UnsupportedOperationException(
                    AuthEntry::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthAction) return false
            if (ssoOrigin != other.ssoOrigin) return false
            if (authEntry != other.authEntry) return false
            return true
        }

        /**
         * Fields are folded in declaration order with a multiplier of 31, so changing the field
         * order changes the hash.
         */
        override fun hashCode(): Int {
            var result = ssoOrigin.hashCode()
            result = 31 * result + authEntry.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalAuth(ssoOrigin=$ssoOrigin, authEntry=$authEntry)"
        }
    }

    private class MyNotificationsAction(
        private val sectionTitle: String,
        private val bellPosition: Int
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalMyNotifications

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("sectionTitle", this.sectionTitle)
            result.putInt("bellPosition", this.bellPosition)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MyNotificationsAction) return false
            if (sectionTitle != other.sectionTitle) return false
            if (bellPosition != other.bellPosition) return false
            return true
        }

        /**
         * Worked example: sectionTitle "a" hashes to 97, and Int.hashCode returns the value
         * itself. With bellPosition 2 the result is 97 * 31 + 2 = 3009.
         */
        override fun hashCode(): Int {
            var result = sectionTitle.hashCode()
            result = 31 * result + bellPosition.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalMyNotifications(sectionTitle=$sectionTitle, bellPosition=$bellPosition)"
        }
    }

    /**
     * Of the six arguments, articleUi is the only nullable object. The rest are primitives or
     * nullable strings copied straight into the bundle.
     */
    private class SingleArticleAction(
        private val articleUi: ArticleUi?,
        private val redirectToComments: Boolean,
        private val welveRixIndex: Int,
        private val teaserPosition: Int,
        private val utmParams: String?,
        private val referrer: String?
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalSingleArticle

        override val arguments: Bundle get() {
            val result = Bundle()
            val articleUiValue = articleUi
            // The cast is to a nullable type, so a null articleUi is stored as a null entry under
            // articleUi instead of failing the cast. The class check still runs and can still
            // throw.
            if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putParcelable("articleUi", articleUiValue as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putSerializable("articleUi", articleUiValue as Serializable?)
            } else {
                throw UnsupportedOperationException(
                    ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putBoolean("redirectToComments", this.redirectToComments)
            result.putInt("welveRixIndex", this.welveRixIndex)
            result.putInt("teaserPosition", this.teaserPosition)
            result.putString("utmParams", this.utmParams)
            result.putString("referrer", this.referrer)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleArticleAction) return false
            if (articleUi != other.articleUi) return false
            if (redirectToComments != other.redirectToComments) return false
            if (welveRixIndex != other.welveRixIndex) return false
            if (teaserPosition != other.teaserPosition) return false
            if (utmParams != other.utmParams) return false
            if (referrer != other.referrer) return false
            return true
        }

        override fun hashCode(): Int {
            // A null articleUi, utmParams or referrer each contributes 0 to the hash.
            var result = articleUi?.hashCode() ?: 0
            result = 31 * result + redirectToComments.hashCode()
            result = 31 * result + welveRixIndex.hashCode()
            result = 31 * result + teaserPosition.hashCode()
            result = 31 * result + (utmParams?.hashCode() ?: 0)
            result = 31 * result + (referrer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSingleArticle(articleUi=$articleUi, " +
                    "redirectToComments=$redirectToComments, welveRixIndex=$welveRixIndex, " +
                    "teaserPosition=$teaserPosition, utmParams=$utmParams, referrer=$referrer)"
        }
    }

    /**
     * topicKey and activityTitle are strings and position is an int, so entry is the only object
     * argument that needs the runtime type check.
     */
    private class SingleTopicAction(
        private val topicKey: String,
        private val activityTitle: String,
        private val entry: TopicEntry,
        private val position: Int
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalSingleTopic

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("topicKey", this.topicKey)
            result.putString("activityTitle", this.activityTitle)
            // Primitive and string values are written first. If the entry check throws, the
            // partial bundle is discarded along with the exception.
            result.putInt("position", this.position)
            val entryValue = entry
            if (Parcelable::class.java.isAssignableFrom(TopicEntry::class.java)) {
                result.putParcelable("entry", entryValue as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TopicEntry::class.java)) {
                result.putSerializable("entry", entryValue as Serializable)
            } else {
                throw UnsupportedOperationException(
                    TopicEntry::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleTopicAction) return false
            if (topicKey != other.topicKey) return false
            if (activityTitle != other.activityTitle) return false
            if (entry != other.entry) return false
            if (position != other.position) return false
            return true
        }

        override fun hashCode(): Int {
            var result = topicKey.hashCode()
            result = 31 * result + activityTitle.hashCode()
            result = 31 * result + entry.hashCode()
            result = 31 * result + position.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSingleTopic(topicKey=$topicKey, activityTitle=$activityTitle, " +
                    "entry=$entry, position=$position)"
        }
    }

    /**
     * Combines a required trigger object with a position and an optional id array, the same array
     * shape the pager action uses.
     */
    private class SubscriptionAction(
        private val trigger: SubscriptionTrigger,
        private val teaserPosition: Int,
        private val articlesIds: Array<out String>?
    ) : o_2 {
        override val actionId: Int = NavigationIds.actionGlobalSubscription

        override val arguments: Bundle get() {
            val result = Bundle()
            val triggerValue = trigger
            // The trigger is non-null, so the cast is to a non-null Parcelable or Serializable.
            // The same throw applies if the class implements neither.
            if (Parcelable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)) {
                result.putParcelable("trigger", triggerValue as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)) {
                result.putSerializable("trigger", triggerValue as Serializable)
            } else {
                throw UnsupportedOperationException(
                    SubscriptionTrigger::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putInt("teaserPosition", this.teaserPosition)
            result.putStringArray("articlesIds", this.articlesIds)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriptionAction) return false
            if (trigger != other.trigger) return false
            if (teaserPosition != other.teaserPosition) return false
            if (articlesIds != other.articlesIds) return false
            return true
        }

        override fun hashCode(): Int {
            var result = trigger.hashCode()
            result = 31 * result + teaserPosition.hashCode()
            // As in the pager action, the array is hashed by content and a null array adds 0. For
            // trigger hash t, position p and null ids, the result is (31 * t + p) * 31.
            result = 31 * result + (articlesIds?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSubscription(trigger=$trigger, teaserPosition=$teaserPosition, " +
                    "articlesIds=${articlesIds.contentToString()})"
        }
    }
}
