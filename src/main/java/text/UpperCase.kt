package text

import java.util.Locale

/**
 * Upper-cases with the device locale given explicitly, the same on every API level.
 */
fun String.toUpperCaseApi20(): String = uppercase(Locale.getDefault())
