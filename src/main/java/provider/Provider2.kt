package provider

import app.analytics3.PersonalisationTracker
import tracking.Tracker

/**
 * Supplies the general and personalisation trackers through one interface.
 */
interface Provider {
    fun tracker(): Tracker

    fun personalisationTracker(): PersonalisationTracker
}
