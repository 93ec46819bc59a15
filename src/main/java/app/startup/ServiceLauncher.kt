package app.startup

import com.onesignal.common.services.ServiceProvider

/**
 * Runs all registered [Bootstrapper] and [Startable] services.
 */
class ServiceLauncher(private val services: ServiceProvider) {

    /**
     * Invokes [Bootstrapper.bootstrap] on every bootstrapper the registry has collected.
     */
    fun bootstrap() = services.getAllServices(Bootstrapper::class.java).forEach { it.bootstrap() }

    /**
     * Invokes [Startable.start] on every startable the registry has collected,
     * on a new thread.
     */
    fun scheduleStart() = Thread {
        // Starts run sequentially on one thread; a throwing start stops the remaining ones.
        services.getAllServices(Startable::class.java).forEach { it.start() }
    }.start()
}
