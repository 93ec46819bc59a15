package app.billing3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Lifecycle observer that starts the [PurchaseManager] connection when the owner is created.
 * Connection failures are ignored here.
 */
class BillingInitializer(
    private val purchaseManager: PurchaseManager
) : DefaultLifecycleObserver {

    /**
     * Main.immediate runs the launch inline when already on the main thread; SupervisorJob keeps a
     * failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(owner: LifecycleOwner) {
        scope.launch {
            runCatching { purchaseManager.connect() }
        }
    }
}
