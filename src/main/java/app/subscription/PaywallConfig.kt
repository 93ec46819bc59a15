/*
 * Serializable paywall terms where every field defaults to empty or zero, so absent fields still
 * decode.
 */
package app.subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.jaltevio.domain.config.Paywall")
data class PaywallConfig(
    val term: String = "",
    val unit: Int = 0,
    val unsubscribedAllowance: Int = 0
) {
    /**
     * Labels the output Paywall instead of the class name.
     */
    override fun toString(): String {
        return "Paywall(term=$term, unit=$unit, unsubscribedAllowance=$unsubscribedAllowance)"
    }
}
