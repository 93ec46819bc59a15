package app.init;

import android.app.Application;

import com.solrodor.news.MirrorApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Application base that lazily creates the application component and injects
 * {@link MirrorApp} once when the application is created.
 */
public abstract class InjectingApplication extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager component;
    private boolean injected = false;

    public InjectingApplication() {
        // The supplier runs inside the manager, so the component is built from this application
        // only when first requested, not in the constructor.
        component = new ApplicationComponentManager(new ComponentSupplier() {
            @Override
            public Object get() {
                return AppComponentFactory.builder()
                        .appContextModule(new ApplicationContextModule(InjectingApplication.this))
                        .build();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /** Holder of the lazily created application component. */
    public final ApplicationComponentManager getComponent() {
        return component;
    }

    /**
     * Injects the {@link MirrorApp} exactly once. Called from {@code onCreate}.
     */
    protected void injectOnce() {
        // The flag is set before injecting, so a second call, even one made during injection, does
        // nothing.
        if (!injected) {
            injected = true;
            ((MirrorAppInjector) (generatedComponent())).injectMirrorApp(UnsafeCasts.<MirrorApp>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the injected fields are set before the rest of
        // onCreate runs.
        injectOnce();
        super.onCreate();
    }
}
