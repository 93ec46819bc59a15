/*
 * Base RecyclerView holder whose bind does nothing unless a subclass overrides it for its own item
 * type.
 */
package premium

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listitem.ListItem

open class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(item: ListItem, isAlt: Boolean) {}

    companion object
}
