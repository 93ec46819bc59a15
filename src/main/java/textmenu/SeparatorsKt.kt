/*
 * Identity comparison against MenuSeparator; null yields false.
 */
package textmenu

import menu.MenuComponent
import menu.MenuSeparator

fun isSeparator(someComponent: MenuComponent?) = someComponent === MenuSeparator
