package app.core;

import app.logging.AnalyticsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the result of NetworkModule.createHttpRequestFactory, passed through
 * Preconditions.checkNotNullFromProvides, typed as AnalyticsLogger.
 */
public final class HttpAdapterProvider implements Factory<AnalyticsLogger> {

    @Override
    public AnalyticsLogger get() {
        return provide();
    }

    public static AnalyticsLogger provide() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createHttpRequestFactory());
    }
}
