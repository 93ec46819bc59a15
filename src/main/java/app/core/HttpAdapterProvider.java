package app.core;

import app.logging.AnalyticsLogger;

import sz.d_2;
import sz.e_2;

/**
 * Returns the result of NetworkModule.createHttpRequestFactory, passed through d_2.c, typed as
 * AnalyticsLogger.
 */
public final class HttpAdapterProvider implements e_2 {

    public static AnalyticsLogger provide() {
        return d_2.c(NetworkModule.instance.createHttpRequestFactory());
    }
}
