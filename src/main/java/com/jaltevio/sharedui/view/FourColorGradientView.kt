/*
 * Reads four colours and an orientation flag from its XML attributes once, at construction, then
 * paints its whole area with a linear gradient through them. The gradient shader depends on the
 * view's size. So it is rebuilt in onSizeChanged and reused by every onDraw until the size changes
 * again.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.resources.StyleableRes

/**
 * A view filled with a gradient through four colours (the color1…color4 attributes, evenly spaced),
 * running top to bottom, or left to right when gradientOrientation is 1 (the premium header's
 * backdrop).
 */
class FourColorGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val colors = IntArray(4)
    private val horizontal: Boolean
    private val paint = Paint()

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.FourColorGradientView)
        // A missing colour attribute falls back to 0, which is fully transparent and still takes
        // its place as one of the four stops.
        colors[0] = a.getColor(StyleableRes.FourColorGradientView_color1, 0)
        colors[1] = a.getColor(StyleableRes.FourColorGradientView_color2, 0)
        colors[2] = a.getColor(StyleableRes.FourColorGradientView_color3, 0)
        colors[3] = a.getColor(StyleableRes.FourColorGradientView_color4, 0)
        horizontal = a.getInt(StyleableRes.FourColorGradientView_gradientOrientation, 0) == 1
        a.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val endX = if (horizontal) w.toFloat() else 0f
        val endY = if (horizontal) 0f else h.toFloat()
        // Null positions spread the stops evenly, at 0, 1/3, 2/3 and 1 of the width or height;
        // CLAMP only matters outside the view's bounds.
        paint.shader = LinearGradient(0f, 0f, endX, endY, colors, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
