/*
 * Base Android service that builds its dependency component lazily and injects itself once when
 * the service is created. getComponent creates a single ServiceComponentManager under a lock,
 * generatedComponent exposes the component inside it, and onCreate uses that component, cast to
 * ServiceInjector, to fill this instance as a TaskWatcherService before the platform's onCreate
 * runs.
 */
package app.service;

import android.app.Service;

import com.jaltevio.main.premiumicons.TaskWatcherService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectingService extends Service implements GeneratedComponentManager {
    /**
     * Volatile so a thread that skips the lock in getComponent still sees a fully built manager.
     */
    private volatile ServiceComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating a manager.
     */
    public final ServiceComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    /**
     * A subclass must be a TaskWatcherService; the assignment from unsafeCast fails with
     * ClassCastException otherwise.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before inject runs, so it stays set even if injection throws.
            injected = true;
            ServiceInjector injector = (ServiceInjector) generatedComponent();
            TaskWatcherService service = UnsafeCasts.<TaskWatcherService>unsafeCast(this);
            injector.inject(service);
        }
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
