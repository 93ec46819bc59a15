/*
 * Static setters for EmailVerificationFragment; each one assigns its argument directly to one
 * field of the given fragment.
 */
package com.jaltevio.auth.ui.accountverification;

import app.resources.ChartConfigProvider;
import app.subscription.AppConfig;

public final class EmailVerificationFragmentInjector {
    public static void injectS(EmailVerificationFragment emailVerificationFragment, ChartConfigProvider chartConfigProvider) {
        // The animationProvider field is filled with a ChartConfigProvider.
        emailVerificationFragment.animationProvider = chartConfigProvider;
    }

    public static void injectH(EmailVerificationFragment emailVerificationFragment, AppConfig appConfig) {
        emailVerificationFragment.flavorConfig = appConfig;
    }
}
