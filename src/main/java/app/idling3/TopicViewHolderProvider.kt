/*
 * Combines snackbar messaging with a getter for a RecyclerView pool that may be null.
 */
package app.idling3

import androidx.recyclerview.widget.RecyclerView
import app.ui.components.Snackbars

interface TopicViewHolderProvider : Snackbars.SnackbarMessenger{
  fun getRecyclerView(): RecyclerView.RecycledViewPool?
}
