package com.jaltevio.auth.ui.base

import app.analytics3.SsoAnalyticsListener
import app.analytics3.toSsoEventSource
import androidx.lifecycle.ViewModel
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * [ViewModel] that reports SSO related events to the analytics tracker.
 */
public class SsoEventViewModel(private val analyticsTracker: SsoAnalyticsListener) : ViewModel() {

    /**
     * Only the origin is forwarded, converted by toSsoEventSource, and reported as a shown
     * trigger.
     */
    public fun trackEvent(ssoEvent: SsoEventOrigin) {
        analyticsTracker.onTriggerShown(ssoEvent.toSsoEventSource())
    }
}
