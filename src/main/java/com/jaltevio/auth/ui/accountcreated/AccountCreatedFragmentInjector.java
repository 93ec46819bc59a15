/*
 * Static setters: injectG stores the given AppConfig in the fragment's flavorConfig field.
 */
package com.jaltevio.auth.ui.accountcreated;

import app.subscription.AppConfig;

public final class AccountCreatedFragmentInjector {
    public static void injectG(AccountCreatedFragment accountCreatedFragment, AppConfig appConfig) {
        accountCreatedFragment.flavorConfig = appConfig;
    }
}
