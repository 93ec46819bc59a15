/*
 * Models one falling snowflake that moves a little on each update call and is painted by draw. Its
 * position and angle are held in Compose state, so a draw reads the values from the latest update.
 * It moves along its angle by a distance scaled to elapsed time, respawns at the top after leaving
 * the canvas, and its angle drifts randomly.
 */
package app.snowfall

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.IntSize
import kotlin.math.cos
import kotlin.math.sin

class Snowflake constructor(
    private val speedFactor: Float,
    private val edgeMargin: Float,
    private val canvasSize: IntSize,
    position: Offset,
    angle: Double,
    snowflakeAlpha: Float,
    snowflakeBlurRadius: Float,
    private val frameDurationMillis: Float,
    private val speedScale: Float,
) {
    private val positionState = mutableStateOf(position)
    private val angleState = mutableStateOf(angle)
    private val brush = createPaint(snowflakeAlpha, snowflakeBlurRadius)
    private var position: Offset
        set(value) {
            positionState.value = value
        }
        get() = positionState.value
    private var angle: Double by angleState

    fun draw(canvas: Canvas) {
        // edgeMargin is the circle's radius here and also the off-canvas margin in update.
        canvas.drawCircle(position, edgeMargin, brush)
    }

    fun update(elapsedMillis: Float) {
        // Example: speedFactor 1, speedScale 2, frameDurationMillis 16 and elapsedMillis 32 give a
        // distance of 1 * 2 * 2 = 4 px.
        val distance = speedFactor * (elapsedMillis / frameDurationMillis) * speedScale
        val dx = (distance * cos(angle)).toFloat()
        val dy = (distance * sin(angle)).toFloat()

        val x = position.x + dx
        val y = position.y + dy
        // The margin lets a flake pass fully beyond a side or the bottom before it respawns;
        // rising above the top never triggers a respawn.
        val horizontalMiss = x !in -edgeMargin..canvasSize.width + edgeMargin
        val verticalMiss = y > canvasSize.height + edgeMargin
        // A snowflake that leaves the canvas restarts at a random x just above the top edge.
        position = if (horizontalMiss || verticalMiss) {
            Offset(
                canvasSize.width.randomIntBelow().toFloat(), -edgeMargin
            )
        } else {
            Offset(x, y)
        }
        // Dividing by 10,000 keeps each random change to the angle small.
        angle += driftRange.randomInRange() / 10_000f
    }
}
