/*
 * Static setters that fill EmailVerificationAccountCreatedFragment's fields: injectG and injectH
 * each assign one argument to one field and return nothing.
 */
package com.jaltevio.auth.ui.accountverification;

import app.content.UserSession;
import app.subscription.AppConfig;

public final class EmailVerificationAccountCreatedFragmentInjector {
    public static void injectG(EmailVerificationAccountCreatedFragment emailVerificationAccountCreatedFragment, UserSession userSession) {
        // The configRepository field receives a UserSession object here.
        emailVerificationAccountCreatedFragment.configRepository = userSession;
    }

    public static void injectH(EmailVerificationAccountCreatedFragment emailVerificationAccountCreatedFragment, AppConfig appConfig) {
        emailVerificationAccountCreatedFragment.flavorConfig = appConfig;
    }
}
