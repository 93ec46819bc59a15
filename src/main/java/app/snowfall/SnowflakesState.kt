/*
 * Holds the snowflakes for one canvas together with the settings used to build them, so the flakes
 * can be rebuilt later. The secondary constructor creates the list from a canvas size, and resize
 * returns a copy with a fresh list for a new size. tickNanos and every setting carry over
 * unchanged. draw paints each snowflake in list order.
 */
package app.snowfall

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

data class SnowflakesState(
    val tickNanos: Long,
    val snowflakes: List<Snowflake>,
    val snowflakeDensity: Float,
    val snowflakeAlpha: Float,
    val snowflakeBlurRadius: Float,
    val speedPxAt60Fps: Float,
    val frameDurationMillis: Float,
) {
    /**
     * Lets callers build the state from a canvas size instead of passing a ready-made list.
     */
    constructor(
        tickNanos: Long,
        canvasSize: IntSize,
        snowflakeDensity: Float,
        snowflakeAlpha: Float,
        snowflakeBlurRadius: Float,
        speedPxAt60Fps: Float,
        frameDurationMillis: Float,
    ) : this(
        tickNanos,
        generateSnowflakes(
            canvasSize = canvasSize,
            snowflakeDensity = snowflakeDensity,
            snowflakeAlpha = snowflakeAlpha,
            snowflakeBlurRadius = snowflakeBlurRadius,
            speedPxAt60Fps = speedPxAt60Fps,
            frameDurationMillis = frameDurationMillis,
        ),
        snowflakeDensity,
        snowflakeAlpha,
        snowflakeBlurRadius,
        speedPxAt60Fps,
        frameDurationMillis,
    )

    companion object {
        // The count is the density clamped to 0..1, times the canvas area divided by 500, then
        // rounded. For example, a 100x50 canvas at density 0.5 gives 5000 * 0.001 = 5 snowflakes.
        // A density of 0 or less, or an empty canvas, gives none.
        private fun generateSnowflakes(
            canvasSize: IntSize,
            snowflakeDensity: Float,
            snowflakeAlpha: Float,
            snowflakeBlurRadius: Float,
            speedPxAt60Fps: Float,
            frameDurationMillis: Float,
        ): List<Snowflake> {
            // At full density there is one snowflake per 500 square pixels.
            return List(
                size = snowflakeDensity
                    .coerceIn(0f..1f)
                    .let { canvasSize.width * canvasSize.height * (it / 500.0) }
                    .roundToInt()
            ) {
                // Each flake draws its own speed factor from speedRange and radius from
                // radiusRange and starts at canvasSize.randomOffset(). Alpha, blur and frame
                // timing are shared, and speedPxAt60Fps becomes each flake's speedScale.
                Snowflake(
                    speedFactor = speedRange.randomInRange(),
                    edgeMargin = radiusRange.randomInRange(),
                    canvasSize = canvasSize,
                    position = canvasSize.randomOffset(),
                    // Points roughly straight down with a small random tilt.
                    angle = 25f.randomFloatBelow() / 25f * 0.1f + Math.PI / 2 - 0.05f,
                    snowflakeAlpha = snowflakeAlpha,
                    snowflakeBlurRadius = snowflakeBlurRadius,
                    frameDurationMillis = frameDurationMillis,
                    speedScale = speedPxAt60Fps,
                )
            }
        }
    }

    fun draw(canvas: Canvas) {
        snowflakes.forEach { it.draw(canvas) }
    }

    /**
     * Resizing replaces every snowflake instead of moving the existing ones, so their current
     * positions are lost.
     */
    fun resize(newSize: IntSize) = copy(
        snowflakes = generateSnowflakes(
            canvasSize = newSize,
            snowflakeDensity = snowflakeDensity,
            snowflakeAlpha = snowflakeAlpha,
            snowflakeBlurRadius = snowflakeBlurRadius,
            speedPxAt60Fps = speedPxAt60Fps,
            frameDurationMillis = frameDurationMillis,
        ),
    )
}
