/*
 * Defines a single dismiss action for the database health screen.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

sealed class DbHealthAction {
    object Dismiss : DbHealthAction()
}
