package app.placeholder

import placeholder.PlaceholderProvider
import placeholder.ViewWidthProvider
import placeholder.WindowWidthSizeEstimator
import sizing.PlaceholderSizeEstimator
import sizing.PlaceholderSizer

object PlaceholderFactory {

    /**
     * Returns a new estimator on every call; nothing is cached here.
     */
    fun createSizeEstimation(): PlaceholderSizeEstimator {
        return WindowWidthSizeEstimator()
    }

    fun createSizer(
        placeholderSizeEstimation: PlaceholderSizeEstimator
    ): PlaceholderSizer {
        // The estimator passed in becomes the height estimator, while width comes from a fresh
        // ViewWidthProvider.
        return PlaceholderProvider(
            viewWidthProvider = ViewWidthProvider(),
            heightEstimator = placeholderSizeEstimation,
        )
    }
}
