/*
 * Assembles the database health store from storeFactory. It starts in IdleState, and its
 * bootstrapper sends Dismiss so the executor refreshes at once. Each DbRowsResult from the
 * executor becomes the new state through the reducer.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthAction.Dismiss
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState.IdleState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState.LoadedState
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthResult.DbRowsResult

class DbHealthStoreFactory(
    private val storeFactory: StoreFactory,
    val dbHealthExecutor: DbHealthExecutor
) {

    /**
     * Each call builds a new store, while factory::dbHealthExecutor hands every one of them the
     * same executor instance.
     */
    fun createStore(): DbHealthContract = DbHealthStore(this)

    /**
     * Implements DbHealthContract by delegating all Store members to the store that storeFactory
     * creates.
     */
    private class DbHealthStore(factory: DbHealthStoreFactory) :
        DbHealthContract,
        Store<DbHealthIntent, DbHealthState, DbHealthLabel> by factory.storeFactory.create(
            name = "DbHealthStore",
            initialState = IdleState,
            bootstrapper = InitAction(),
            executorFactory = factory::dbHealthExecutor,
            reducer = DbHealthReducer
        )

    private class InitAction : CoroutineBootstrapper<DbHealthAction>() {
        override fun invoke() {
            dispatch(Dismiss)
        }
    }

    private object DbHealthReducer : Reducer<DbHealthState, DbHealthResult> {
        /**
         * The current state is ignored: any DbRowsResult, including an empty list, replaces it.
         */
        override fun DbHealthState.reduce(msg: DbHealthResult): DbHealthState {
            return when (msg) {
                is DbRowsResult -> LoadedState(msg.dbHealthRows)
            }
        }
    }
}
