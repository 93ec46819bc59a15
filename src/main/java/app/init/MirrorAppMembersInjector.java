/*
 * Writes injected dependencies straight into fields of a given MirrorApp through static methods,
 * one field per method, keeping no state and returning nothing. Each method targets a different
 * field, so call order doesn't matter; values, null included, are stored without checks, and a
 * later call overwrites an earlier one.
 */
package app.init;

import callbacks.ActivityLifecycleCallbacks;
import app.subscription.SubscriptionStoreFactory;
import appearance.SettingsStore;
import com.solrodor.news.MirrorApp;
import javax.inject.Provider;
import subscription2.PremiumAccessService;
import workers.WorkerFactory;

/** Assigns injected dependencies to the fields of {@link MirrorApp}. */
public final class MirrorAppMembersInjector {
    public static void injectAppCallbacks(MirrorApp app, ActivityLifecycleCallbacks appCallbacks) {
        app.lifecycleCallbacks = appCallbacks;
    }

    /**
     * The settings are held as a Provider rather than the settings themselves.
     */
    public static void injectAppStateStore(MirrorApp app, Provider<SettingsStore> appStateStore) {
        // Storing the Provider defers obtaining the store until get is called on it.
        app.appSettings = appStateStore;
    }

    public static void injectAppConfigurator(MirrorApp app, WorkerFactory appConfigurator) {
        app.workerFactory = appConfigurator;
    }

    public static void injectAppSetup(MirrorApp app, SubscriptionStoreFactory appSetup) {
        // The SubscriptionStoreFactory lands in the field named leakMonitor, so readers of that
        // field get this factory.
        app.leakMonitor = appSetup;
    }

    public static void injectAppInitializer(MirrorApp app, PremiumAccessService appInitializer) {
        app.externalAccessRepository = appInitializer;
    }

    public static void injectBillingInitializer(MirrorApp app, app.billing3.BillingInitializer billingInitializer) {
        app.billingInitializer = billingInitializer;
    }
}
