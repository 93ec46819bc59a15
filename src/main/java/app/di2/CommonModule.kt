/*
 * Builds a new DefaultChartConfigProvider on each call to createProvider().
 */
package app.di2

import app.resources.ChartConfigProvider
import app.resources.DefaultChartConfigProvider

object CommonModule {

    fun createProvider(): ChartConfigProvider = DefaultChartConfigProvider()
}
