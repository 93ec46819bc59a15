/*
 * Matches exactly and is case-sensitive, so "National" or unknown text falls back to REGIONAL.
 */
package app.features

fun String.parseAudience(): Audience = when (this) {
    Audience.REGIONAL.audience -> Audience.REGIONAL
    Audience.NATIONAL.audience -> Audience.NATIONAL
    Audience.FOOTBALL.audience -> Audience.FOOTBALL
    else -> Audience.REGIONAL
}
