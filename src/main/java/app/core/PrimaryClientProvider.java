package app.core;

import sz.d_2;
import sz.e_2;
import v50.p0_2;

/**
 * Each call creates a new app scope through AppCoroutines and passes it through d_2.c before
 * returning it.
 */
public final class PrimaryClientProvider implements e_2 {

    public static p0_2 provide() {
        return d_2.c(AppCoroutines.instance.createAppScope());
    }
}
