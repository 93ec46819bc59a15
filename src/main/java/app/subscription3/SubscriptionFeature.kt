package app.subscription3

import com.jaltevio.subscription.ui.view.SideEffect
import com.jaltevio.subscription.ui.view.SubscriptionEvent
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import gd.Mvi

/**
 * Presentation-level contract: view events in, UI state and side effects out.
 */
interface SubscriptionFeature: Mvi<SubscriptionEvent, SubscriptionUiState, SideEffect>
