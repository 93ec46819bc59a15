package workers

import androidx.work.DelegatingWorkerFactory

/**
 * The WorkManager worker factory the application hands to its Configuration: the parts' worker
 * factories are added to it; a worker none of them makes is created by its class name.
 */
class WorkerFactory : DelegatingWorkerFactory()
