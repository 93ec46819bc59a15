/*
 * Maps ad slots to config strings, with separate maps for section and article pages.
 */
package app.subscription

interface PrebidConfigSource {
    enum class AdSlot {
        STICKY_BANNER,
        MPU_1,
        MPU_2,
        MPU_3,
        MPU_4,
        MPU_5,
        MPU_CATCH_ALL;
    }

    val sectionPrebidConfig: Map<AdSlot, String>
    val articlePrebidConfig: Map<AdSlot, String>
}
