/*
 * Builds formatters from a Context; every call makes its own ElapsedTimeFormatter, and none is
 * shared between calls.
 */
package app.di2

import android.content.Context
import app.resources.StringRes
import app.util.DateFormatter
import datetime.AppDateFormatter
import datetime.ElapsedTimeFormatter
import datetime.LocaleTimestampFormatter
import datetime.TimestampFormatter

object TeaserModule {
    fun createContentSource(context: Context): DateFormatter {
        val elapsedTimeFormatter = ElapsedTimeFormatter(context)
        return AppDateFormatter(context, elapsedTimeFormatter)
    }

    fun createTimeFormatter(context: Context): TimestampFormatter {
        // The timestamp pattern is read from string resources at call time, so it follows the
        // Context's current configuration.
        val timeFormat = context.resources.getString(StringRes.article_detail_time_format)
        return LocaleTimestampFormatter(ElapsedTimeFormatter(context), timeFormat)
    }
}
