/*
 * Returns the first item whose isSelected is true, or null when none is.
 */
package app.menu

fun List<MenuItem2>.findSelected(): MenuItem2? = firstOrNull { it.isSelected }
