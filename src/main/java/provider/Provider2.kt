package provider

import app.analytics3.PersonalisationTracker
import snowfall.SnowfallViewModel

/**
 * Supplies the snowfall card's view model and the personalisation tracker through one interface.
 */
interface Provider2 {
    fun tracker(): SnowfallViewModel

    fun personalisationTracker(): PersonalisationTracker
}
