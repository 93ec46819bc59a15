package graphics

/**
 * Makes the packed colour values the palettes hold: 0xAARRGGBB in the low 32 bits of a Long, the
 * form androidx.compose.ui.graphics.Color(Long) reads.
 */
object ColorFactory {
    fun fromArgb(argb: Long): Long = argb and 0xFFFFFFFFL
}
