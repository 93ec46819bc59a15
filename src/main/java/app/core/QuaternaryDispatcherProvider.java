package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Static provider for the default dispatcher of AppCoroutines, passed through Preconditions.checkNotNullFromProvides.
 */
public final class QuaternaryDispatcherProvider implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return provide();
    }

    public static CoroutineDispatcher provide() {
        return Preconditions.checkNotNullFromProvides(AppCoroutines.INSTANCE.defaultDispatcher());
    }
}
