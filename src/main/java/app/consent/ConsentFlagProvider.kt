/*
 * Hands out a shared AtomicBoolean consent flag that callers read and change atomically.
 */
package app.consent

import java.util.concurrent.atomic.AtomicBoolean

interface ConsentFlagProvider {
    fun consentFlag(): AtomicBoolean
}
