/*
 * Two callbacks, one for each sheet state; neither returns a value.
 */
package viewcontract

/** A bottom sheet's content told when the sheet expands or collapses (written: the tree has only its implementations). */
interface CollapsibleView {
    fun showExpanded()

    fun showCollapsed()
}
