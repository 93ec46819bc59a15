/*
 * Holds consent IDs and named consent events, each marked custom or not.
 */
package auth

data class ConsentForms(
    val consentsIds: List<String>,
    val events: List<Event>
) {
    data class Event(
        val isCustom: Boolean,
        val name: String
    )
}
