/*
 * Renders a generic selectable drop-down: a caller-supplied button opens and closes a Material3
 * menu of items, and picking an item stores it locally, closes the menu and reports it through
 * onItemSelected. Local state holds whether the menu is open and which item is current, and the
 * current item decides which entry gets the selected label style.
 */
package app.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import theme.JalteVioTheme

@Composable
fun <T> DropDown(
    selectedValue: T,
    items: List<T>,
    button: @Composable Action<T>.() -> Unit,
    onItemSelected: (selected: T) -> Unit = {},
    labels: Map<T, Int>? = null,
) {
    // Starts closed; the button action flips it, and a dismiss or an item pick sets it back to
    // false.
    var expanded by remember { mutableStateOf(false) }
    // Seeded from selectedValue only on first composition, because remember has no key, so a later
    // selectedValue does not replace it.
    var selectedItem by remember { mutableStateOf(selectedValue) }

    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopStart),
        contentAlignment = Alignment.TopStart,
    ) {
        // The button content runs with an Action receiver built from this toggle lambda, so the
        // caller's button decides when the menu opens or closes.
        button(Action<T> {
            expanded = expanded.not()
        })
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(JalteVioTheme.colors.dropDown().background()),
            offset = DpOffset(0.dp, 0.dp),
            shape = RoundedCornerShape(4.dp),
        ) {
            // Selection is tested by equality, so if items holds duplicates, every equal entry
            // shows as selected.
            items.forEach { item ->
                val isSelected = item == selectedItem
                // The label is looked up in labels as a string resource id, falling back to
                // item.toString(); for item 3 with no entry it shows "3".
                DropdownMenuItem(
                    text = {
                        val context = LocalContext.current
                        val text = remember { labels?.get(item)?.let { context.resources.getString(it) } ?: item.toString() }
                        Text(
                            text = text,
                            color = JalteVioTheme.colors.dropDown().text(),
                            style = if (isSelected) {
                                JalteVioTheme.typography.selectedLabel()
                            } else {
                                JalteVioTheme.typography.label()
                            },
                        )
                    },
                    onClick = {
                        selectedItem = item
                        expanded = false
                        onItemSelected(selectedItem)
                    },
                )
            }
        }
    }
}
