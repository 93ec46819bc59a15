/*
 * Concrete BaseExceptionHandler whose shouldPassToPrior always returns true, so each throwable
 * that passes the loop check goes to b after the handlers run.
 */
package crash;

import android.content.Context;

import com.taboola.android.global_components.network.TBLNetworkManager;

public class PassThroughExceptionHandler extends BaseExceptionHandler {

    public PassThroughExceptionHandler(TBLNetworkManager networkManager, Context context) {
        super(networkManager, context);
    }

    @Override
    protected boolean shouldPassToPrior() {
        return true;
    }
}
