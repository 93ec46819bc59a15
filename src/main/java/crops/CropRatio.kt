/*
 * Lists, for each image shape, the crops that CropSizes may choose from for that shape.
 */
package crops

import crops.Crop.*

enum class CropRatio(val availableCrops: List<Crop>) {
    RATIO_16_9(
        listOf(R250, R500, N615, N810, S1168v, S1200d)
    ),
    RATIO_3_2(
        listOf(S52, S180, S225, S308, S470, S508, S650, S810, S1023)
    ),
    SCALED_HEIGHT(listOf(S310b, S510b, S615b, S2048))
}
