/*
 * Declares a sink for keyed integer and string values and for failures labelled by flow and
 * reason.
 */
package app.logging

interface AnalyticsLogger {
    fun putInt(key: String, value: Int)
    fun putString(key: String, value: String)
    fun logFailure(
        flow: String,
        reason: String,
        throwable: Throwable? = null,
        extras: Map<String, Any> = emptyMap(),
    )
}
