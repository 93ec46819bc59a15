/*
 * Declares the MVI store for the database health screen: the intents the view sends, the state it
 * renders and the one-off labels it reacts to.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import app.dbhealth.DbHealthRow

interface DbHealthContract : Store<DbHealthIntent, DbHealthState, DbHealthLabel> {

    sealed class DbHealthState {
        object IdleState : DbHealthState()
        /**
         * Replaces IdleState once any row list is dispatched, even an empty one.
         */
        class LoadedState(val dbHealthRows: List<DbHealthRow>) : DbHealthState()
    }

    sealed class DbHealthLabel {
        data class SendEmail(val content: String, val feedbackEmailAddress: String) : DbHealthLabel()
    }

    sealed class DbHealthIntent {
        object CleanDbIntent : DbHealthIntent()
        object RefreshIntent : DbHealthIntent()
        /**
         * Carries the rows to share, so the executor serializes what the view passes instead of
         * reading state.
         */
        data class ShareClicked(val dbHealthRows: List<DbHealthRow>) : DbHealthIntent()
    }
}
