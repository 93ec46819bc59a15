package app.core;

import sz.d_2;
import sz.e_2;
import v50.l0_2;

/**
 * Static provider for the main dispatcher of AppCoroutines, passed through d_2.c.
 */
public final class SecondaryDispatcherProvider implements e_2 {

    public static l0_2 provide() {
        return d_2.c(AppCoroutines.instance.mainDispatcher());
    }
}
