/*
 * Wraps a Play Billing client behind PurchaseManager, turning its callback-based connection setup
 * into suspending calls and querying owned subscriptions. Both public methods go through
 * ensureConnected, which stores a continuation-resuming callback in resultCallback.
 * onBillingSetupFinished later invokes and clears that callback and sets the connected flag, and
 * onBillingServiceDisconnected resets the flag. Purchase updates are wrapped as PurchasesUpdate
 * values in a shared flow, and logging runs only when the context reports it enabled.
 */
package app.billing3

import android.content.Context
import app.billing2.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import result.Failure
import result.Result
import result.Success
import util.isLoggingEnabled

/**
 * Google Play purchase manager.
 *
 * Supports only:
 * - connect()
 * - query existing SUBS purchases
 */
class GooglePlayStorePurchaseManager(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) : PurchaseManager, BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Built once at construction with this object as purchases listener, so onPurchasesUpdated
     * receives every update the client reports.
     */
    private var billingClient: BillingClient = createBillingClient()
    private var connected = false
    /**
     * Non-null only while a connection attempt is pending; it carries the setup result to the
     * suspended caller and is cleared when setup finishes or startConnection throws.
     */
    private var resultCallback: ((kotlin.Result<Unit>) -> Unit)? = null

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never suspends or fails; if two updates
     * arrive before a slow subscriber collects, the earlier one is discarded.
     */
    private val purchaseEvents = MutableSharedFlow<PurchasesUpdate>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val purchaseFlow: SharedFlow<PurchasesUpdate> = purchaseEvents.asSharedFlow()

    private fun createBillingClient(): BillingClient =
        BillingClient.newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener(this)
            .build()

    /**
     * Returns at once only when both the local flag and the client report connected; otherwise it
     * suspends until a setup result resumes it with success or a BillingException.
     */
    private suspend fun ensureConnected() {
        // 2 is the connected state of the billing client
        if (connected && billingClient.connectionState == 2) return

        if (resultCallback != null) {
            // If a connection attempt is already in progress, wait for it.
            suspendCancellableCoroutine<Unit> { cont ->
                resultCallback = { result -> cont.resumeWith(result) }
                cont.invokeOnCancellation { }
            }
            return
        }

        // The callback is stored before startConnection runs, so a setup result delivered during
        // that call still finds it.
        suspendCancellableCoroutine<Unit> { cont ->
            resultCallback = { result -> cont.resumeWith(result) }
            try {
                billingClient.startConnection(this)
            } catch (error: Throwable) {
                // Clearing it lets the next call start a new attempt instead of waiting on one
                // that never began.
                resultCallback = null
                cont.resumeWithException(error)
            }
            cont.invokeOnCancellation { }
        }
    }

    // region Logging
    private fun logError(msg: String) {
        if (context.isLoggingEnabled()) Logger.tag("Billing").log("❌ $msg")
    }

    private fun logInfo(info: String) {
        if (context.isLoggingEnabled()) Logger.tag("Billing").log("ℹ️ $info")
    }

    /**
     * Response code 0 logs the success message; any other code logs the code and debug message,
     * with the feature prefix only when the feature is non-empty.
     */
    private fun logResult(result: BillingResult, feature: String, successMsg: String) {
        if (context.isLoggingEnabled()) {
            Logger.tag("Billing").log(
                if (result.responseCode == 0) {
                    "✅ $feature: $successMsg"
                } else {
                    buildString {
                        if (feature.isNotEmpty()) {
                            append("❌ $feature: ")
                        }
                        append("ResponseCode: ${result.responseCode} ")
                        append("Message: ${result.debugMessage}")
                    }
                }
            )
        }
    }
    // endregion

    override suspend fun connect() {
        ensureConnected()
    }

    override suspend fun queryExistingPurchasesSubs(): Result<List<Purchase>, Throwable> {
        return try {
            ensureConnected()
            logInfo("Requesting existing (owned) purchases for SUBS.")
            val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
            val purchasesResult = withContext(ioDispatcher) { billingClient.queryPurchasesAsync(params) }
            logResult(purchasesResult.billingResult, "Owned items", purchasesResult.purchasesList.joinToString())
            // A non-zero response becomes a Failure wrapping the BillingResult, so query errors
            // reach callers as a Result rather than an exception.
            if (purchasesResult.billingResult.responseCode == 0) Success(purchasesResult.purchasesList)
            else Failure(BillingException(purchasesResult.billingResult))
        } catch (error: BillingException) {
            logError(error.message)
            Failure(error)
        }
    }

    // region Callbacks
    override fun onBillingServiceDisconnected() {
        logError("Billing service disconnected")
        // Clearing the flag makes the next ensureConnected call start a new connection.
        connected = false
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        logResult(result, "Billing service", "Connected")
        if (result.responseCode == 0) {
            connected = true
            resultCallback?.invoke(kotlin.Result.success(Unit))
        } else {
            resultCallback?.invoke(kotlin.Result.failure(BillingException(result)))
        }
        // Cleared after use so a later setup callback cannot resume an already completed
        // continuation.
        resultCallback = null
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A null purchase list is treated as empty in both the log and the emitted event.
        logResult(result, "Purchase updated", purchases.orEmpty().joinToString())
        purchaseEvents.tryEmit(
            PurchasesUpdate(
                billingResult = result,
                purchases = purchases.orEmpty()
            )
        )
    }
    // endregion
}
