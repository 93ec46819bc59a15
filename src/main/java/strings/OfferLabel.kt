package strings

/**
 * An offer line as it sits inside the annual button's text: starting in lower case.
 */
fun String.toOfferLabel(): String = replaceFirstChar { it.lowercase() }
