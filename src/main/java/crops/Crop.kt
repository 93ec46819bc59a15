/*
 * Crop sizes, each paired with its width; all of the entries shown have a non-null width.
 */
package crops

/**
 * The image crops the image server offers; [width] is the crop's width in pixels.
 */
enum class Crop(val width: Int?) {
    R250(250),
    R500(500),
    N615(615),
    N810(810),
    S1168v(1168),
    S1200d(1200),
    S52(52),
    S180(180),
    S225(225),
    S308(308),
    S470(470),
    S508(508),
    S650(650),
    S810(810),
    S1023(1023),
    S310b(310),
    S510b(510),
    S615b(615),
    S2048(2048),
}
