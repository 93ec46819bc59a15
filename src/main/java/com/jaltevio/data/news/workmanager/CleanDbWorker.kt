/*
 * A one-time WorkManager job that gets CleanDbJob through a Hilt entry point and runs it with
 * false. WorkManager builds the worker from only a Context and parameters, so doWork pulls the
 * dependency from the application context instead of receiving it by injection.
 */
package com.jaltevio.data.news.workmanager

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.content.CleanDbJob
import dagger.hilt.android.EntryPointAccessors

/**
 * Runs the database cleanup in the background after topics were fetched; the job comes from the
 * application component.
 */
class CleanDbWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    interface Injector {
        fun cleanDbJob(): CleanDbJob
    }

    override fun doWork(): Result {
        EntryPointAccessors.fromApplication(applicationContext, Injector::class.java).cleanDbJob().run(false)
        // Success is reported whenever run returns; an exception from run is not caught here.
        return Result.success()
    }

    companion object {
        /**
         * Sets no constraints and no input data.
         */
        fun createWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequestBuilder<CleanDbWorker>().build()
    }
}
