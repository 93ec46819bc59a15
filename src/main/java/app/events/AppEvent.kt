/*
 * Defines every event the app broadcasts as one sealed hierarchy, so a `when` over AppEvent can
 * cover all cases. Several nested sealed groups pair an error case holding a Throwable with a
 * success object. Many cases override toString with short text, which is what EventBus writes to
 * the log when the event is emitted.
 */
package app.events

import android.content.Intent
import app.analytics3.AuthProvider
import app.feed.model.ArticleRequestResult
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * The private constructor means only classes declared inside AppEvent can extend it.
 */
sealed class AppEvent private constructor() {
    data object ConfigSuccessEvent : AppEvent() {
        override fun toString() = "ConfigSuccessEvent"
    }
    data object ConfigRequestErrorEvent : AppEvent() {
        override fun toString() = "ConfigRequestErrorEvent"
    }
    data class ArticleRequestContentEvent(val articleResult: ArticleRequestResult, val referrer: String?) : AppEvent()

    data class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable) : AppEvent()

    /**
     * The trigger falls back to NOT_SET when the caller omits it. The log text reads
     * "SubscriptionActive(...)", without the Event suffix.
     */
    data class SubscriptionActiveEvent(val active: Boolean, val trigger: SubscriptionTrigger = SubscriptionTrigger.NOT_SET): AppEvent() {
        override fun toString() = "SubscriptionActive(active=$active, trigger=$trigger)"
    }
    /**
     * Both properties are var, so the holder can reassign them after creation, and equals and
     * hashCode follow the current values.
     */
    data class ContentJobProcessDoneEvent(var articleId: String, var isParsingError: Boolean): AppEvent()
    data class TextToSpeechEvent(val articleId: String, val textToSpeechState: TextToSpeechState): AppEvent()
    data class NotificationReceivedEvent(val title: String?, val headline: String, val articleId: String): AppEvent()
    data object MyNotificationsEvent : AppEvent() {
        override fun toString() = "MyNotificationsEvent"
    }
    data object WelveRixArticleReadEvent : AppEvent() {
        override fun toString() = "WelveRixArticleReadEvent"
    }
    data class ArticleDeepLinkClickedEvent(val deepLinkUrl: String, val articleId: String, val referrer: String): AppEvent()
    data class ExternalDeepLinkClickedEvent(val deepLinkUrl: String, val externalDomain: Boolean): AppEvent()
    /**
     * The subclasses override topicKey and isLoading with their own properties. isLoading defaults
     * to false for any subclass that only passes a topic key.
     */
    sealed class TopicLoadEvent(open val topicKey: String, open val isLoading: Boolean = false) : AppEvent() {
        data class TopicSuccessEvent(override val topicKey: String, override val isLoading: Boolean) : TopicLoadEvent(topicKey, isLoading) {
            /**
             * Logs as, for example, "Success(topicKey=sports, isLoading=true)", without naming the
             * topic event type.
             */
            override fun toString() = "Success(topicKey=$topicKey, isLoading=$isLoading)"
        }
        /**
         * This case passes only topicKey to the parent, so its isLoading is always the default
         * false.
         */
        data class TopicErrorEvent(
            override val topicKey: String,
            val isClientError: Boolean,
            val isConnectionError: Boolean
        ) : TopicLoadEvent(topicKey) {
            override fun toString() =
                "Error(topicKey=$topicKey, isClientError=$isClientError, isConnectionError=$isConnectionError)"
        }
    }

    /**
     * StatusEvent, OutcomeEvent and ResultEvent share the same shape and the same "Success" and
     * "Error(error=...)" strings, so their log lines cannot be told apart by the text alone.
     */
    sealed class StatusEvent: AppEvent() {
        data class StatusErrorEvent(val error: Throwable): StatusEvent() {
            override fun toString() = "Error(error=$error)"
        }
        data object StatusSuccessEvent: StatusEvent() {
            override fun toString(): String {
                return "Success"
            }
        }
    }

    sealed class OutcomeEvent: AppEvent() {
        data class OutcomeErrorEvent(val error: Throwable): OutcomeEvent() {
            override fun toString() = "Error(error=$error)"
        }
        data object OutcomeSuccessEvent: OutcomeEvent() {
            override fun toString(): String {
                return "Success"
            }
        }
    }
    sealed class ResultEvent: AppEvent() {
        data class ResultErrorEvent(val error: Throwable): ResultEvent() {
            override fun toString() = "Error(error=$error)"
        }
        data object ResultSuccessEvent: ResultEvent() {
            override fun toString(): String {
                return "Success"
            }
        }
    }

  sealed class LoginEvent : AppEvent() {
        /**
         * userInfo may be null even on success; loginProvider records which AuthProvider completed
         * the login.
         */
        data class LoginSuccessEvent(
            val userInfo: UserInfo?,
            val loginProvider: AuthProvider
        ) : LoginEvent() {
            override fun toString() = "Success(userInfo=$userInfo, loginProvider=$loginProvider)"
        }

        data class LoginErrorEvent(val error: Throwable, val loginProvider: AuthProvider) :
            LoginEvent() {
            override fun toString() = "Error(error=$error, loginProvider=$loginProvider)"
        }

        /**
         * Carries the request code, result code and optional Intent of an activity result. The
         * Intent's own toString is included in the log text.
         */
        data class LoginTriggerEvent(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent?
        ) : LoginEvent() {
            override fun toString() = "Trigger(requestCode=$requestCode, resultCode=$resultCode, data=$data)"
        }
    }

}
