/*
 * Holds a list of DB health rows as its only result case.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import app.dbhealth.DbHealthRow

sealed class DbHealthResult {
    data class DbRowsResult(val dbHealthRows: List<DbHealthRow>) : DbHealthResult()
}
