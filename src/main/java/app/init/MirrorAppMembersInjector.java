package app.init;

import appcallbacks.AppCallbacks;
import appconfig.AppConfigurator;
import appinit.AppInitializer;
import appsetup.AppSetup;
import appstate.AppStateStore;
import com.solrodor.news.MirrorApp;
import deferred.Deferred;

/** Assigns injected dependencies to the fields of {@link MirrorApp}. */
public final class MirrorAppMembersInjector {
    /**
     * These setters assign the fields directly, with no null check; calling one again replaces the
     * earlier value.
     */
    public static void injectAppCallbacks(MirrorApp app, AppCallbacks appCallbacks) {
        app.appCallbacks = appCallbacks;
    }

    /**
     * The store is held as a Deferred rather than the store itself.
     */
    public static void injectAppStateStore(MirrorApp app, Deferred<AppStateStore> appStateStore) {
        app.appStateStore = appStateStore;
    }

    public static void injectAppConfigurator(MirrorApp app, AppConfigurator appConfigurator) {
        app.appConfigurator = appConfigurator;
    }

    public static void injectAppSetup(MirrorApp app, AppSetup appSetup) {
        app.appSetup = appSetup;
    }

    public static void injectAppInitializer(MirrorApp app, AppInitializer appInitializer) {
        app.appInitializer = appInitializer;
    }
}
