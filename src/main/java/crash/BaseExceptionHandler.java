/*
 * Supplies, through the overridden c, an uncaught-exception handler. A null throwable goes
 * straight to b. For any other throwable, the process exits with status 0 when b(throwable, c) is
 * true. Otherwise the throwable is stored in c and given to each TBLExceptionHandler in d whose
 * isHandling returns true. After that it is either forwarded to b or the process exits, as the
 * subclass's shouldPassToPrior decides.
 */
package crash;

import android.content.Context;

import com.taboola.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.taboola.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.l_2;

public abstract class BaseExceptionHandler extends TBLGlobalUncaughtExceptionHandler {

    public BaseExceptionHandler(TBLNetworkManager networkManager, Context context) {
        super(networkManager, context);
    }

    /**
     * Asked once per non-null throwable after the handlers have run: true forwards it to b, false
     * ends the process through System.exit(0).
     */
    protected abstract boolean shouldPassToPrior();

    @Override
    protected Thread.UncaughtExceptionHandler c() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (throwable == null) {
                    b.uncaughtException(thread, throwable);
                    return;
                }

                // Same throwable seen again: this handler is looping on itself.
                if (b(throwable, c)) {
                    l_2.a(TAG, "taboolaExceptionHandler | GUEH.start() found current handler to be GUEH, avoiding looping error.");
                    System.exit(0);
                }

                // Stored before dispatch so that the b(throwable, c) check on the next call
                // compares against this throwable.
                c = throwable;
                for (TBLExceptionHandler exceptionHandler : d) {
                    if (exceptionHandler.isHandling(throwable)) {
                        exceptionHandler.handle(throwable);
                    }
                }

                if (shouldPassToPrior()) {
                    l_2.a(TAG, "Returning the following exception to prior exception handler: " + throwable.getLocalizedMessage());
                    b.uncaughtException(thread, throwable);
                } else {
                    System.exit(0);
                }
            }
        };
    }
}
