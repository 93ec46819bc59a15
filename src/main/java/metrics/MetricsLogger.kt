/*
 * Logs a message with the milliseconds elapsed since a given epoch-millisecond timestamp.
 */
package metrics

import logging.Logger

object MetricsLogger {
	fun logElapsed(timestamp: Long, msg: String) {
		val timeElapsedInMillis = System.currentTimeMillis() - timestamp
		Logger.instance.d("METRICS: %s (%sms)", msg, timeElapsedInMillis)
	}
}
