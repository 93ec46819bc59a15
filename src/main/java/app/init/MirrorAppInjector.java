package app.init;

import com.solrodor.news.MirrorApp;

/**
 * Injects the dependencies of the {@link MirrorApp}.
 */
public interface MirrorAppInjector {
    /**
     * Implemented by the application-level component and called once from
     * InjectingApplication.injectOnce.
     */
    void injectMirrorApp(MirrorApp application);
}
