/*
 * Stores the given controller in the service's closeActions field; it performs no null check on
 * either argument.
 */
package app.service;

import com.jaltevio.main.premiumicons.TaskWatcherService;

public final class ServiceInjectorHelper {
    public static void setWatcher(TaskWatcherService service, LauncherIconController watcher) {
        service.closeActions = watcher;
    }
}
