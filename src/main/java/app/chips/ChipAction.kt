/*
 * Declares the one action a chip emits: opening its menu item.
 */
package app.chips

import app.menu.MenuItem2

sealed class ChipAction {
    data class OpenChip(val chip: MenuItem2) : ChipAction()
}
