/*
 * Exposes consent as an AtomicBoolean that a coroutine keeps in step with the repository's
 * observeConsented() flow, writing each emitted value into the one instance that consentFlag()
 * returns.
 */
package app.consent2

import app.consent.ConsentFlagProvider
import app.consent.ConsentManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ConsentDelegate(
    private val consentRepository: ConsentManager,
) : ConsentFlagProvider {

    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Seeded from the flow's current value, so reads made before the collector starts already see
     * the stored consent.
     */
    private var consented = AtomicBoolean(consentRepository.observeConsented().value)

    init {
        // Keeps the flag in sync with the repository's consent state.
        scope.launch {
            consentRepository.observeConsented()
                .stateIn(this)
                .onEach(consentFlag()::set)
                .launchIn(this)
        }
    }

    override fun consentFlag(): AtomicBoolean = consented
}
