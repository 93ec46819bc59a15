package com.jaltevio.premium.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.navigation.StyleableRes
import app.navigation.R

/**
 * Image view that shows its drawable clipped to a pointy-top hexagon, scaled to overflow the
 * hexagon so a vertical parallax offset can slide it without exposing gaps.
 */
class HexagonMaskImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val hexPath = Path()                 // hexagon clip path
    private val viewBounds = RectF()             // view's content box (padding-aware)
    private val hexBounds = RectF()              // hexagon bounds (for centering)
    private val baseMatrix = Matrix()            // centers the bitmap (no parallax yet)
    private val drawMatrix = Matrix()            // base + parallax translation applied per frame
    private var hasSize = false
    private var hexWidth = 0f
    private var hexHeight = 0f
    private var hexOffsetX = 0f
    private var hexOffsetY = 0f
    // Extra scale so the image keeps overflow to move inside the hex (avoid gaps)
    private var imageScale = 1f
    private val scaleFactor = 1.12f
    var useXfer: Boolean = false
        set(value) {
            field = value
            // Below API 29 the masked path needs a software layer; every other case, including
            // turning the mask off, uses a hardware layer.
            if (Build.VERSION.SDK_INT < 29 && value) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
            invalidate()
        }

    /** Vertical parallax offset in pixels (positive = move image up, negative = down). */
    var parallaxOffset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    // Share of the parallax offset applied as image translation
    private val parallaxFactor = 0.45f

    /**
     * Set whenever size or drawable changes; the base matrix is only rebuilt while this is true,
     * so every input to it must set this flag.
     */
    private var matrixDirty = true

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, StyleableRes.HexagonMaskImageView)
            hexWidth = a.getDimension(StyleableRes.HexagonMaskImageView_hexWidth, 0f)
            hexHeight = a.getDimension(StyleableRes.HexagonMaskImageView_hexHeight, 0f)
            hexOffsetX = a.getDimension(StyleableRes.HexagonMaskImageView_hexOffsetX, 0f)
            hexOffsetY = a.getDimension(StyleableRes.HexagonMaskImageView_hexOffsetY, 0f)
            a.recycle()
        }
        // XferMode requires a software layer
        if (Build.VERSION.SDK_INT < 29 && useXfer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // Image placement is driven by the computed matrix
        scaleType = ImageView.ScaleType.MATRIX
    }

    /** Normalized hexagon points. (x:0..100, y:0..100) using "pointy-top" geometry. */
    private fun updateHexPath() {
        hexPath.reset()
        hexBounds.setEmpty()
        // Leaves the path empty until the content box has real size, and onDraw then falls back to
        // the plain image.
        if (!hasSize) return

        // Inner availability: padding-aware content box
        val innerW = viewBounds.width()
        val innerH = viewBounds.height()
        if (innerW <= 0f || innerH <= 0f) return

        var sx: Float
        var sy: Float

        // An explicit hexagon size wins; a single given dimension is used for both axes, otherwise
        // the smaller side of the content box gives a regular fit, e.g. 300x200 gives a scale of 2
        // per unit.
        if (hexWidth > 0 && hexHeight > 0) {
            sx = hexWidth / 100f
            sy = hexHeight / 100f
        } else if (hexWidth > 0) {
            sx = hexWidth / 100f
            sy = hexWidth / 100f
        } else if (hexHeight > 0) {
            sx = hexHeight / 100f
            sy = hexHeight / 100f
        } else {
            val min = innerW.coerceAtMost(innerH)
            sx = min / 100f
            sy = min / 100f
        }

        // Base + per-view offsets
        val offsetX = viewBounds.left + hexOffsetX
        val offsetY = viewBounds.top + hexOffsetY

        // Hexagon points
        val pts = floatArrayOf(
            50f, 2f,
            93f, 25f,
            93f, 75f,
            50f, 98f,
            7f, 75f,
            7f, 25f
        )

        // Points are in a 0..100 unit box, so the shape spans x 7..93 and y 2..98 after scaling.
        hexPath.moveTo(offsetX + pts[0] * sx, offsetY + pts[1] * sy)
        var i = 2
        while (i < pts.size) {
            hexPath.lineTo(offsetX + pts[i] * sx, offsetY + pts[i + 1] * sy)
            i += 2
        }
        hexPath.close()
        // The exact bounds, not the 0..100 box, drive image fit and centering.
        hexPath.computeBounds(hexBounds, true)
    }

    /** Recompute the static, centered matrix that fills the hexagon bounds. We add parallax per frame. */
    private fun updateImageMatrix() {
        // Skips the rebuild when a drawable has no intrinsic size (such as a plain color) or the
        // hexagon is empty, and the flag then stays set.
        if (!matrixDirty || !hasSize) return
        val d = drawable ?: return
        if (hexBounds.isEmpty) return

        val dstW = hexBounds.width()
        val dstH = hexBounds.height()
        val srcW = d.intrinsicWidth
        val srcH = d.intrinsicHeight
        if (srcW <= 0 || srcH <= 0) return

        // Base scale to at least fill; then boost slightly for parallax travel room
        val fillScale = maxOf(dstW / srcW, dstH / srcH)
        // Covering scale plus 12% travel room, e.g. a 200x100 hexagon over a 400x400 image gives
        // 0.5 * 1.12 = 0.56.
        imageScale = fillScale * scaleFactor

        // Position the bitmap so it *fills the hexagon*, centered
        val scaledW = srcW * imageScale
        val scaledH = srcH * imageScale

        val dx = hexBounds.left + (dstW - scaledW) / 2f
        // The image is shifted down by 8% of the hexagon height from the centered position.
        val dy = hexBounds.top + (dstH - scaledH) / 2f + (dstH * 0.08f) // slight downward bias

        baseMatrix.reset()
        baseMatrix.setScale(imageScale, imageScale)
        baseMatrix.postTranslate(dx - paddingLeft, dy - paddingTop)

        matrixDirty = false
    }

    override fun onDraw(canvas: Canvas) {
        val d = drawable
        if (d == null || hexPath.isEmpty) {
            super.onDraw(canvas); return
        }

        updateImageMatrix()

        // Parallax is clamped to the image overflow on each side of the hexagon, e.g. 400 * 0.56 -
        // 100 = 124 px split around the 8 px downward bias gives 70 px up and 54 px down.
        val dstH = hexBounds.height()
        val srcH = d.intrinsicHeight

        // How much the bitmap exceeds hexagon height after scaling
        val excessH = (srcH * imageScale - dstH).coerceAtLeast(0f)
        val biasH = dstH * 0.08f

        // Positive parallaxOffset moves the image UP; negative moves it DOWN, limited to the overflow on that side.
        val dy = (-(parallaxOffset * parallaxFactor))
            .coerceIn(-(excessH / 2f + biasH), (excessH / 2f - biasH).coerceAtLeast(0f))

        // Apply base center + parallax translation
        drawMatrix.set(baseMatrix)
        drawMatrix.postTranslate(0f, dy)
        // Set every frame so the parallax shift reaches the base class draw.
        imageMatrix = drawMatrix

        val saveCount = canvas.save()
        if (!useXfer) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(hexPath)
            } else {
                @Suppress("DEPRECATION") canvas.clipPath(hexPath, Region.Op.INTERSECT)
            }
            super.onDraw(canvas)
        } else {
            // XferMode path: draw bitmap into an offscreen layer and use the hexagon as a DST_IN mask
            val saveLayer = canvas.saveLayer(viewBounds, null)
            super.onDraw(canvas)
            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.BLACK
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                maskPaint.blendMode = BlendMode.DST_IN
                canvas.drawPath(hexPath, maskPaint)
                maskPaint.blendMode = null
            } else {
                @Suppress("DEPRECATION")
                run {
                    maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    canvas.drawPath(hexPath, maskPaint)
                    maskPaint.xfermode = null
                }
            }
            canvas.restoreToCount(saveLayer)
        }
        // Restores the clip so the hexagon does not leak into drawing that follows.
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Content box inside the padding; both the hexagon and the image fit are measured from it.
        viewBounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
        hasSize = viewBounds.width() > 0 && viewBounds.height() > 0

        updateHexPath()
        matrixDirty = true
        invalidate()
    }

    // Recompute centered matrix when the source image changes
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm); matrixDirty = true; invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable); matrixDirty = true; invalidate()
    }
}
