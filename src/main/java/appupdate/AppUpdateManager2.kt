/*
 * Runs Play Core in-app updates for one Activity. checkForUpdate fetches update info
 * asynchronously, picks an immediate or flexible flow, registers the install-state listener and
 * starts the flow under a request code. The host Activity must forward its results to
 * onActivityResult, which turns cancellations into denial callbacks. Download progress and
 * completion reach the AppUpdateListener through the install-state listener, and completeUpdate2
 * then installs the download. destroy drops the listener and unregisters, so it belongs in the
 * Activity's teardown.
 */
package appupdate

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import timber.log.Timber

/**
 * Events go through a nullable listener, so set it before checkForUpdate; any event that arrives
 * while it is null is dropped.
 */
interface AppUpdateManager2 {
    fun setListener(listener: AppUpdateListener?)
    fun onActivityResult(requestCode: Int, resultCode: Int)
    fun checkForUpdate()
    fun completeUpdate2()
    fun destroy()

    /**
     * onUpdateDownloaded can fire more than once: once from an update check that finds a finished
     * download, and once from each DOWNLOADED install state.
     */
    interface AppUpdateListener {
        fun onUpdateDownloaded()
        fun onDownloadProgress(bytesDownloaded: Long, totalBytesToDownload: Long)
        fun onImmediateUpdateDenied()
        fun onFlexibleUpdateDenied()
    }

    class AppUpdateManagerImpl(private val activity: Activity) : AppUpdateManager2 {
        /**
         * Created on first access from the application context. Every use goes through
         * getAppUpdateManager.
         */
        private val appUpdateManager: AppUpdateManager by lazy {
            AppUpdateManagerFactory.create(activity.applicationContext)
        }
        private var listener: AppUpdateListener? = null

        companion object {
            /**
             * The two request codes tell onActivityResult which flow a result belongs to, so they
             * must not clash with other request codes the Activity uses.
             */
            private const val REQUEST_CODE_FLEXIBLE = 501
            private const val REQUEST_CODE_IMMEDIATE = 502
        }

        override fun setListener(listener: AppUpdateListener?) {
            this.listener = listener
        }

        /**
         * Results pass only for the two update request codes and only when not RESULT_OK. For
         * example, (502, RESULT_CANCELED) calls onImmediateUpdateDenied, while (501, RESULT_OK) is
         * ignored.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int) {
            if (isUpdateRequestResult(requestCode, resultCode).not()) return
            if (resultCode == Activity.RESULT_CANCELED) {
                Timber.w("The User has denied or cancelled the update.")
                when (requestCode) {
                    REQUEST_CODE_IMMEDIATE -> {
                        listener?.onImmediateUpdateDenied()
                    }
                    REQUEST_CODE_FLEXIBLE -> {
                        listener?.onFlexibleUpdateDenied()
                    }
                }
            }
            // This failure is only logged; no listener callback follows.
            if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Timber.w("Some other error prevented either the user from providing consent or the update to proceed.")
            }
        }

        /**
         * Success is filtered out here, so only cancellations and errors reach the checks in
         * onActivityResult.
         */
        private fun isUpdateRequestResult(requestCode: Int, resultCode: Int): Boolean {
            return (requestCode == REQUEST_CODE_IMMEDIATE
                    || requestCode == REQUEST_CODE_FLEXIBLE)
                    && resultCode != Activity.RESULT_OK
        }

        /**
         * The query is asynchronous. A failure is only logged, and the listener hears nothing.
         */
        override fun checkForUpdate() {
            Timber.d("#checkAppUpdate")
            getAppUpdateManager().appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    handleAppUpdate(appUpdateInfo)
                }
                .addOnFailureListener {
                    Timber.e(it)
                }
        }

        /**
         * A finished download is reported first, before the availability check, and processing
         * then continues. Immediate is chosen when a developer-triggered update is still in
         * progress, when the priority is at least 5, or when staleness is over 7 days. For
         * example, priority 3 with staleness 10 gives IMMEDIATE, while priority 3 with null
         * staleness and no update in progress gives FLEXIBLE.
         */
        private fun handleAppUpdate(appUpdateInfo: AppUpdateInfo) {
            val logger = Timber
            logger.i("AppUpdateInfo: $appUpdateInfo")
            val availability = appUpdateInfo.updateAvailability()
            val staleness = appUpdateInfo.clientVersionStalenessDays()
            val updatePriority = appUpdateInfo.updatePriority()

            val isDownloaded = appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED
            if (isDownloaded) {
                listener?.onUpdateDownloaded()
            }
            if (availability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                logger.d("AppUpdate not available.")
                return
            }
            val isAppUpdateInProgress =
                availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            val requestCode: Int
            // Play update priorities run from 0 to 5, so only the top priority counts as high.
            val isHighPriority = updatePriority >= 5
            // Null staleness never counts as stale; 8 days or more does.
            val isStale = staleness != null && staleness > 7
            // An update already in progress, of high priority or long overdue is made immediate.
            val appUpdateType =
                if (isAppUpdateInProgress || isHighPriority || isStale) {
                    requestCode = REQUEST_CODE_IMMEDIATE
                    AppUpdateType.IMMEDIATE
                } else {
                    requestCode = REQUEST_CODE_FLEXIBLE
                    AppUpdateType.FLEXIBLE
                }
            // If Play does not allow the chosen type, the method only logs a warning and does not
            // fall back to the other type.
            if (appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
                // The listener is registered before the flow starts, so early DOWNLOADING states
                // are not missed.
                getAppUpdateManager().registerListener(installStateListener)
                try {
                    // The flow is launched from the held Activity, so its result comes back to
                    // that Activity under requestCode.
                    getAppUpdateManager().startUpdateFlowForResult(
                        appUpdateInfo,
                        appUpdateType,
                        activity,
                        requestCode
                    )
                } catch (e: IntentSender.SendIntentException) {
                    logger.e("in App Updates: $e")
                }
            } else
                logger.w("Update type not allowed: $appUpdateType.")
        }

        /**
         * One stored instance, so destroy can unregister the same object that handleAppUpdate
         * registered.
         */
        private val installStateListener = InstallStateUpdatedListener { state ->
            handleInstallState(state)
        }

        /**
         * Only DOWNLOADING and DOWNLOADED reach the listener. Every other state is only logged.
         */
        private fun handleInstallState(state: InstallState) {
            val logger = Timber
            logger.d("Install state: $state.")
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
                logger.d("Downloaded $bytesDownloaded out of $totalBytesToDownload.")
                listener?.onDownloadProgress(bytesDownloaded, totalBytesToDownload)
            }
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onUpdateDownloaded()
            }
        }

        /**
         * Call this after onUpdateDownloaded. Play Core then installs the downloaded update and
         * restarts the app.
         */
        override fun completeUpdate2() {
            getAppUpdateManager().completeUpdate()
        }

        @JvmName("appUpdateManagerInstance")
        private fun getAppUpdateManager(): AppUpdateManager {
            return appUpdateManager
        }

        /**
         * Clearing the listener first drops any later callbacks. Calling getAppUpdateManager here
         * creates the manager if it was never used.
         */
        override fun destroy() {
            listener = null
            getAppUpdateManager().unregisterListener(installStateListener)
        }
    }
}
