/*
 * `LeadingMarginSpan` that reserves a fixed indent and paints a filled circle in it on the first
 * line of its span. It borrows the caller's `Paint`, switching it to FILL only for the draw. On
 * hardware-accelerated canvases it draws a cached circle `Path`; otherwise it calls `drawCircle`
 * directly.
 */
package teaser.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Path.Direction.CW
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

import androidx.annotation.ColorInt

internal class BulletLeadingMarginSpan(
    /**
     * @param bulletRadius: Radius of the bullet
     */
    private val bulletRadius: Int = DEFAULT_BULLET_RADIUS,

    /**
     * @param gapWidth: Width of the gap between the bullet and the text
     */
    private val gapWidth: Int = DEFAULT_BULLET_GAP_WIDTH,

    /**
     * @param color: Color of the bullet
     */
    @ColorInt
    private val bulletColor: Int = 0,
) : LeadingMarginSpan {
    /**
     * Built on the first hardware-accelerated draw and centred on the origin, then reused by
     * translating the canvas. The radius never changes, so the cached path stays valid.
     */
    private var circlePath: Path? = null

    /**
     * The margin is the same for first and wrapped lines, so continuation lines align with the
     * bullet's text. With the defaults, 2 × 4 + 2 = 10 px.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(
        canvas: Canvas, p: Paint,
        x: Int, dir: Int, top: Int,
        baseline: Int, bottom: Int,
        text: CharSequence, start: Int,
        end: Int, first: Boolean,
        l: Layout?) {
        // The margin is drawn for every line of the span, but only the line holding the span's
        // start gets a bullet.
        if ((text as Spanned).getSpanStart(this) == start) {
            processDrawing(p, canvas, l, start, x, dir, top, bottom)
        }
    }

    private fun processDrawing(paint: Paint, canvas: Canvas,
                               layout: Layout?, start: Int, x: Int, dir: Int,
                               top: Int, bottom: Int) {
        // The Paint is shared with text drawing, so its style is restored after the circle is
        // filled.
        val paintAndRenderStyle = paint.style
        paint.style = Paint.Style.FILL
        val yPosition: Float = getBulletYPosition(top, bottom, layout, start)
        val xPosition: Float = getBulletXPosition(x, dir)
        drawBullet(canvas, xPosition, yPosition, paint)
        paint.style = paintAndRenderStyle
    }

    /**
     * With a layout, the centre sits one diameter above the first line's baseline; for example,
     * baseline 40 and radius 4 give y = 32. Without a layout, it is the line's vertical midpoint.
     */
    private fun getBulletYPosition(top: Int, bottom: Int, layout: Layout?, start: Int): Float {
        return if (layout != null) {
            layout.getLineBaseline(layout.getLineForOffset(start))
                .toFloat() - (2 * bulletRadius).toFloat()
        } else {
            (top + bottom) / 2f
        }
    }

    /**
     * `dir` is +1 for left-to-right and −1 for right-to-left, moving the centre one radius inward
     * from edge `x`. For example, x = 100, dir = −1 and radius 4 give 96.
     */
    private fun getBulletXPosition(x: Int, dir: Int): Float {
        return (x + dir * bulletRadius).toFloat()
    }

    private fun drawBullet(canvas: Canvas,
                           xPosition: Float,
                           yPosition: Float,
                           paint: Paint) {
        if (canvas.isHardwareAccelerated) {
            if (circlePath == null) {
                circlePath = Path()
                circlePath!!.addCircle(0f, 0f, bulletRadius.toFloat(), CW)
            }
            // Save and restore keep the translation from leaking into later drawing on this
            // canvas.
            canvas.save()
            canvas.translate(xPosition, yPosition)
            canvas.drawPath(circlePath!!, paint)
            canvas.restore()
        } else {
            canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
        }
    }

    companion object {
        /**
         * Pixel defaults used when no radius or gap is given.
         */
        private const val DEFAULT_BULLET_RADIUS: Int = 4
        private const val DEFAULT_BULLET_GAP_WIDTH: Int = 2
    }
}
