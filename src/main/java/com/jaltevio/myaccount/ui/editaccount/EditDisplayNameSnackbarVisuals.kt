/*
 * Snackbar payload that adds a title and an error flag to the standard SnackbarVisuals fields.
 */
package com.jaltevio.myaccount.ui.editaccount

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class EditDisplayNameSnackbarVisuals constructor(
    val title: String? = null,
    override val message: String,
    override val actionLabel: String? = null,
    override val duration: SnackbarDuration =
        if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite,
    override val withDismissAction: Boolean = false,
    val isError: Boolean = false
) : SnackbarVisuals
