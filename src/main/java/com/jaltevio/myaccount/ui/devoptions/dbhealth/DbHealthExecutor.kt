/*
 * Runs the database health intents: work starts on ioContext and each DbRowsResult is dispatched
 * on mainContext. Refresh rebuilds the rows from the stats, repository and catalog sources. Clean
 * runs the clean job first and then rebuilds. Share turns the given rows into indented JSON and
 * publishes it as a SendEmail label. The bootstrapper's Dismiss action reaches refresh through
 * executeAction.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import saved.ArticleRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthAction.Dismiss
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent.CleanDbIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent.RefreshIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent.ShareClicked
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel.SendEmail
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthResult.DbRowsResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.content.CleanDbJob
import app.content.TimeWindow
import app.content.UserSession
import app.dbhealth.DbHealthRow
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaCatalog

class DbHealthExecutor(
    private val savedArticlesRepository: ArticleRepository,
    private val cleanDbStatsRepository: TimeWindow,
    private val dbHealthRepository: MediaCatalog,
    private val moshi: Moshi,
    private val cleanDbRepository: CleanDbJob,
    private val configRepository: UserSession,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    CoroutineExecutor<DbHealthIntent, DbHealthAction, DbHealthState, DbHealthResult, DbHealthLabel>(mainContext) {

    /**
     * Built on first share only; the parameterized List type is needed because generic element
     * types are erased at runtime.
     */
    private val rowsAdapter: JsonAdapter<List<DbHealthRow>> by lazy {
        moshi.adapter<List<DbHealthRow>>(
            Types.newParameterizedType(List::class.java, DbHealthRow::class.java)
        )
            .indent("  ")
    }

    /**
     * ShareClicked is handled synchronously on the calling thread and changes no state.
     */
    override fun executeIntent(intent: DbHealthIntent) {
        when (intent) {
            CleanDbIntent -> cleanDb()
            RefreshIntent -> refresh()
            is ShareClicked ->
                publish(SendEmail(rowsToJson(intent.dbHealthRows), configRepository.feedbackEmailAddress))
        }
    }

    override fun executeAction(action: DbHealthAction) {
        when (action) {
            is Dismiss -> refresh()
        }
    }

    private fun cleanDb() {
        scope.launch(ioContext) {
            withContext(mainContext) { dispatch(DbRowsResult(loadRows())) }
        }
    }

    /**
     * Yields rows only if both the clean job and the rebuild succeed; a failure in either gives an
     * empty list, which the reducer still turns into an empty LoadedState.
     */
    private fun loadRows(): List<DbHealthRow> {
        runCatching { cleanDbRepository.run(true) }
            .onSuccess {
                // onSuccess is inline, so the return inside it leaves loadRows with the built
                // rows.
                buildRows()
                    .onSuccess { return it }
            }
        return emptyList()
    }

    /**
     * On failure the error is only logged and nothing is dispatched, so the previous state stays
     * on screen.
     */
    private fun refresh() {
        scope.launch(ioContext) {
            buildRows()
                .onSuccess { rows -> withContext(mainContext) { dispatch(DbRowsResult(rows)) } }
                .onFailure { error -> timber.log.Timber.e(error) }
        }
    }

    /**
     * Order here is display order: Clean DB, its two timestamps, recent catalog items,
     * bookmarks.db, the bookmarks count, then all catalog items. An exception from any source
     * fails the whole list.
     */
    private fun buildRows(): Result<List<DbHealthRow>, Throwable> {
        return runCatching {
            mutableListOf(
                DbHealthRow("Clean DB"),
                DbHealthRow("Last attempt", formatTimestamp(cleanDbStatsRepository.startMillis)),
                DbHealthRow("Last success", formatTimestamp(cleanDbStatsRepository.endMillis)),
                *dbHealthRepository.getRecentItems().toTypedArray(),
                DbHealthRow("bookmarks.db"),
                DbHealthRow("bookmarks", savedArticlesRepository.getRetryCount().toString()),
                *dbHealthRepository.getItems().toTypedArray(),
            )
        }
    }

    private fun rowsToJson(items: List<DbHealthRow>): String {
        return rowsAdapter.toJson(items)
    }

    /**
     * Zero or negative gives Never, e.g. 0 or -1; positive values are read as epoch milliseconds
     * and formatted in the default locale's date-time style.
     */
    private fun formatTimestamp(timestamp: Long): String {
        return when {
            timestamp > 0L -> DateFormat.getDateTimeInstance().format(Date(timestamp))
            else -> "Never"
        }
    }
}
