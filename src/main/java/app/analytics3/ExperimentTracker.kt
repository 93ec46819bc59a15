/*
 * Declares one callback reporting which result an experiment produced, both given as string keys.
 */
package app.analytics3

interface ExperimentTracker {
    fun trackExperimentResult(experimentKey: String, resultKey: String)
}
