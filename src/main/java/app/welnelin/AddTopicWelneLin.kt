package app.welnelin

import android.os.Build
import android.os.Bundle
import com.jaltevio.domain.model.Topic
import app.time2.VersionCheck
import app.logging.Logger

/**
 * Add topic [WelneLin] implementation.
 * This feature is only shown when it has not been dismissed before and the topic given in the args is selected.
 * @see [AbstractWelneLin]
 */
class AddTopicWelneLin(
    welneLinPrefsAccessor: WelneLinPrefs,
) : AbstractWelneLin(FeatureId.ADD_TOPIC.id, welneLinPrefsAccessor) {
    override fun show(welneLinView: WelneLinView) {
        Logger.info("Show WelneLinAddTopic")
        // The manager dismisses before calling show, so without active content this restores the
        // flag and the feature can appear again.
        if (!welneLinView.hasActiveContent()) {
            reset()
        }
    }

    /**
     * Returns false when args is null, holds no topic, or the topic is not selected.
     */
    override fun shouldShow(welneLinView: WelneLinView, args: Bundle?): Boolean {
        if (!super.shouldShow(welneLinView, args)) return false
        val topic = readTopic(args)
        return topic?.isSelected ?: false
    }

    companion object {
        private const val KEY_TOPIC_TAG = "topic"

        /**
         * Without a topic the bundle stays empty, and shouldShow then returns false.
         */
        @Suppress("DEPRECATION")
        fun createArgs(topic: Topic?) = Bundle().also {
            topic?.let { bundle -> it.putParcelable(KEY_TOPIC_TAG, bundle) }
        }

        /**
         * From TIRAMISU the typed getParcelable is used; older versions fall back to the
         * deprecated untyped call.
         */
        private fun readTopic(args: Bundle?): Topic? = if (VersionCheck.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            args?.getParcelable(KEY_TOPIC_TAG, Topic::class.java)
        } else {
            @Suppress("DEPRECATION")
            args?.getParcelable(KEY_TOPIC_TAG)
        }
    }
}
