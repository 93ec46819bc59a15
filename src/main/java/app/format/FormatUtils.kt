/*
 * Extensions that format dates and times, turn booleans into "yes" or "no", and cut query strings
 * from URLs.
 */
package app.format

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun LocalDateTime.formatDate(): String = format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

fun Boolean.booleanToYesNo(): String = if (this) "yes" else "no"

/**
 * kk counts hours from 1 to 24, so midnight is formatted as 24:00:00.
 */
fun LocalDateTime.formatTime(): String = format(DateTimeFormatter.ofPattern("kk:mm:ss"))

/**
 * With no "?", split yields one element, so the whole string is returned.
 */
fun String.stripQuery() = split("?")[0]
