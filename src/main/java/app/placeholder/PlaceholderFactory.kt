/*
 * Builds the placeholder sizing objects: createSizeEstimation returns a window-width estimator,
 * which callers pass to createSizer to get a PlaceholderProvider.
 */
package app.placeholder

import placeholder.PlaceholderProvider
import placeholder.ViewWidthProvider
import placeholder.WindowWidthSizeEstimator
import imageplaceholder.PlaceholderSizeEstimator
import imageplaceholder.PlaceholderSource

object PlaceholderFactory {

    fun createSizeEstimation(): PlaceholderSizeEstimator {
        return WindowWidthSizeEstimator()
    }

    fun createSizer(
        placeholderSizeEstimation: PlaceholderSizeEstimator
    ): PlaceholderSource {
        // Each call builds a new ViewWidthProvider and wraps the given estimator.
        return PlaceholderProvider(
            viewWidthProvider = ViewWidthProvider(),
            placeholderSizeEstimator = placeholderSizeEstimation,
        )
    }
}
