/*
 * Contract the generated component fulfils to write dependencies into a TaskWatcherService.
 */
package app.service;

import com.jaltevio.main.premiumicons.TaskWatcherService;

public interface ServiceInjector {
    void inject(TaskWatcherService service);
}
