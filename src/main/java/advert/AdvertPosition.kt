/*
 * Enumerates two positions, Top and Bottom, with no other data.
 */
package advert

enum class AdvertPosition {
    Top,
    Bottom
}
