/*
 * Names the MVI store type the presenter drives: view events go in, UI state comes out, and
 * one-off effects are emitted.
 */
package app.subscription3

import com.jaltevio.subscription.ui.view.SubscriptionEffect
import com.jaltevio.subscription.ui.view.SubscriptionEvent
import com.jaltevio.subscription.ui.view.SubscriptionUiState
import com.arkivanov.mvikotlin.core.store.Store as Mvi

interface SubscriptionFeature: Mvi<SubscriptionEvent, SubscriptionUiState, SubscriptionEffect>
