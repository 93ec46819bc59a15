/*
 * Holds one titled entry whose value may be absent, defaulting to null.
 */
package app.dbhealth

data class DbHealthRow(
    val title: String,
    val value: String? = null,
)
