package app.service;

import android.app.Service;

import com.jaltevio.main.premiumicons.TaskWatcherService;

import injection.components.ServiceComponent;
import injection.core.ContextUnwrapper;
import injection.core.GeneratedComponentManager;

/**
 * Builds one ServiceComponent per service instance and injects the service on creation.
 */
public abstract class InjectingService extends Service implements GeneratedComponentManager {
    private volatile ServiceComponent component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Double-checked locking; the volatile field makes a finished component visible to other
     * threads.
     */
    public final ServiceComponent getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected ServiceComponent createComponent() {
        return new ServiceComponent(this);
    }

    /**
     * Runs at most once per instance. The unwrapped context must be a TaskWatcherService, or the
     * cast throws ClassCastException.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ServiceInjector injector = (ServiceInjector) generatedComponent();
            TaskWatcherService service = (TaskWatcherService) ContextUnwrapper.unwrap(this);
            injector.inject(service);
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so fields are set before any later onCreate logic.
        injectIfNeeded();
        super.onCreate();
    }
}
