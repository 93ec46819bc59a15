/*
 * Supplies the konfetti Party configurations that a caller launches together.
 */
package app.resources

import nl.dionsegijn.konfetti.core.Party

interface ChartConfigProvider {
    fun getChartConfigs(): List<Party>
}
