/*
 * Extension helpers that wrap their arguments in menu items and append them to a MenuBuilder,
 * whose build later applies separator cleanup and filters.
 */
package textmenu

import android.os.Build
import android.view.textclassifier.TextClassification
import androidx.annotation.RequiresApi
import menu.MenuClick
import menu.MenuItem
import menu.TextClassificationItem

fun MenuBuilder.addItem(
    key: Any, label: String, leadingIcon: Int = 0, onClick: (MenuClick) -> Unit
) {
    add(
        MenuItem(
            id = key,
            title = label,
            leadingIcon = leadingIcon,
            onClicked = onClick
        )
    )
}

/**
 * Callable only on API 26 and above, since TextClassification requires it; index is stored as the
 * item's position.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun MenuBuilder.addTextClassificationItem(
    key: Any,
    textClassification: TextClassification,
    index: Int,
) {
    add(
        TextClassificationItem(
            id = key,
            textClassification = textClassification,
            position = index
        )
    )
}
