package time

import android.text.format.DateUtils
import kotlinx.datetime.Instant

/** How long ago the instant was, as the device words it ("5 minutes ago"). */
fun Instant.formatRelative(): String =
    DateUtils.getRelativeTimeSpanString(toEpochMilliseconds()).toString()
