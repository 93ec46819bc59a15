/*
 * Lets a holder take one click callback, or null to clear it.
 */
package app.teaser.holder3

interface ClickListenable {
    fun setClickListener(listener: (() -> Unit)?)
}
