/*
 * Picks image crops for teaser slots from the device window size and the teaser grid's column
 * spans. The base width is read once per instance, and init derives the large and small span
 * widths from it. Each lazy crop property then passes one of these widths, with one ratio's crop
 * list, to CropSelector. A null result, which happens only for an empty list, falls back to a
 * fixed crop.
 */
package crops

import android.content.Context
import app.subscription.AppConfig
import app.features.DeviceLayout
import app.display.windowBounds
import crops.Crop.*
import kotlin.collections.sortedWith
import kotlin.math.max
import kotlin.math.min

class CropSizes(context: Context, flavorConfig: AppConfig, deviceConfig: DeviceLayout) {
    private val primaryWidth: Int
    private val secondaryWidth: Int
    /**
     * This is declared before init, so it is already set when the span widths are computed; Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    private val screenSize: Int = CropSelector.computeBaseWidth(context, deviceConfig)

    val defaultCrop: Crop = S52

    /**
     * This is computed on first read and then cached, like the other crops; S508 is used only when
     * the ratio's crop list is empty.
     */
    val primary3x2Crop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.RATIO_3_2,
                screenSize
            ) ?: S508
    }
    private val secondary16x9Crop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.RATIO_16_9,
                primaryWidth
            ) ?: R500
    }
    private val tertiary16x9Crop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.RATIO_16_9,
                secondaryWidth
            ) ?: R500
    }
    val secondary3x2Crop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.RATIO_3_2,
                primaryWidth
            ) ?: S508
    }
    val tertiary3x2Crop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.RATIO_3_2,
                secondaryWidth
            ) ?: S508
    }
    val scaledHeightCrop: Crop by lazy {
        CropSelector
            .cropFor(
                CropRatio.SCALED_HEIGHT,
                screenSize
            ) ?: S510b
    }

    init {
        val totalColumns = flavorConfig.teaserListConfig.spanCount
        // Each width is the share of screenSize covered by the span. With totalColumns 3,
        // primaryColumns 2 and screenSize 1080, this gives 720. If totalColumns is 0, the
        // divisor becomes 0 and construction throws.
        this.primaryWidth = screenSize * flavorConfig.teaserListConfig.spanSizeLarge / totalColumns
        this.secondaryWidth = screenSize * flavorConfig.teaserListConfig.spanSizeSmall / totalColumns
    }

    companion object CropSelector {
        private fun computeBaseWidth(context: Context, deviceConfig: DeviceLayout): Int {
            val windowBounds = context.windowBounds()
            // Tablets take the larger of the window's right and bottom edges and phones the
            // smaller, so a phone gets the same base width in either orientation.
            return if (deviceConfig.isTablet) {
                max(windowBounds.right, windowBounds.bottom)
            } else {
                min(windowBounds.right, windowBounds.bottom)
            }
        }

        private fun pickCrop(
            availableCrops: List<Crop>,
            baseWidth: Int
        ): Crop? {
            if (availableCrops.isEmpty()) {
                return null
            }

            // The crops are sorted widest first, so findCropIndex can stop at the first crop
            // narrower than baseWidth. For example, widths 800, 600 and 400 give 600 for baseWidth
            // 700, 400 for baseWidth 300, and 800 for baseWidth 900.
            val sortedCrops =
                availableCrops.sortedWith(
                    WidthDescendingComparator()
                )
            val index = findCropIndex(sortedCrops, baseWidth)

            return sortedCrops[index]
        }

        // Index of the first crop narrower than baseWidth, or the last index if none is.
        private fun findCropIndex(
            availableCrops: List<Crop>,
            baseWidth: Int
        ): Int {
            var index = 0
            val size = availableCrops.size
            while (index < size) {
                // The comparison is strict, so a crop exactly as wide as baseWidth is passed over
                // for the next narrower one; a null width throws here.
                if (baseWidth > availableCrops[index].width!!) {
                    break
                }
                // Stopping on the last element keeps the returned index inside the list.
                if (index + 1 >= size) {
                    break
                }
                index++
            }
            return index
        }

        fun cropFor(
            imageRatio: CropRatio,
            baseWidth: Int
        ): Crop? {
            val availableCrops =
                imageRatio.availableCrops

            return pickCrop(
                availableCrops,
                baseWidth
            )
        }

        private class WidthDescendingComparator : Comparator<Crop> {
            override fun compare(
                o1: Crop,
                o2: Crop
            ): Int = compareValues(o2.width, o1.width)
        }
    }
}
