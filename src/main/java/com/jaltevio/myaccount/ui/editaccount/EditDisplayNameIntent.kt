/*
 * Actions the display-name editor can send: a new name value, an error reset, or a handled update
 * failure.
 */
package com.jaltevio.myaccount.ui.editaccount

sealed class EditDisplayNameIntent {
    data class UpdateDisplayName(val newDisplayNameValue: String) : EditDisplayNameIntent()
    data object ResetDisplayNameErrorState : EditDisplayNameIntent()
    data object UpdateFailEventHandled : EditDisplayNameIntent()
}
