/*
 * Holds the text, image ID, capability and optional colors for one registration value-proposition
 * item. Both colors default to null.
 */
package auth

import app.features.Capability

data class RegistrationValuePropositionItem(
    val title: String,
    val subtitle: CharSequence,
    val image: Int,
    val entitlement: Capability,
    val isFlavoredIcon: Boolean,
    val backgroundColor: Int? = null,
    val textColor: Int? = null
)
