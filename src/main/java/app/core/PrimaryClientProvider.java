/*
 * Dagger factory that yields the CoroutineScope from AppCoroutines.INSTANCE.createAppScope, and
 * rejects a null result through checkNotNullFromProvides.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class PrimaryClientProvider implements Factory<CoroutineScope> {

    @Override
    public CoroutineScope get() {
        return provide();
    }

    public static CoroutineScope provide() {
        return Preconditions.checkNotNullFromProvides(AppCoroutines.INSTANCE.createAppScope());
    }
}
