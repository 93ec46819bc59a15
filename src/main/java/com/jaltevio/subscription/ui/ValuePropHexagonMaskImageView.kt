/*
 * Draws its image clipped to a hexagon, using ImageView's MATRIX scale type with a matrix that
 * fits the drawable to the hexagon's width. onSizeChanged computes the content rectangle inside
 * the padding and builds the hexagon from a 100-unit outline. That outline is scaled by the
 * hexWidth and hexHeight attributes, or by the content size, and shifted by the offsets. The
 * matrix is rebuilt in onDraw only after a size or image change sets matrixDirty. Drawing either
 * clips the canvas to the path or, with useXfer, masks an offscreen layer with DST_IN.
 */
package com.jaltevio.subscription.ui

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
import app.subscription.ids.StyleableIds
import kotlin.math.min

class ValuePropHexagonMaskImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageView(context, attrs, defStyleAttr) {
        // hexPath and hexBounds are in view coordinates, with padding included; hexBounds stays
        // empty whenever no path could be built.
        private val hexPath = Path()
        private val viewRect = RectF()
        private val hexBounds = RectF()
        private val imageMatrix = Matrix()

        // Changing the mode also changes the layer type: a software layer only when masking below
        // API level Q, and a hardware layer in every other case.
        var useXfer = false
            set(value) {
                field = value
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && value) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                } else {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
                invalidate()
            }

        // Set in onSizeChanged, and true only when the content area inside the padding has
        // positive width and height.
        private var hasValidBounds = false
        // Starts true, so the first draw that has both a drawable and a path computes the matrix.
        private var matrixDirty = true

        // Hexagon size in pixels. Zero means unset, and buildHexPath then falls back to the other
        // dimension or to the content size.
        private var hexWidth = 0f
        private var hexHeight = 0f

        private var hexOffsetX = 0f
        private var hexOffsetY = 0f

        // At 0, the scaled image's top meets the hexagon's top; at 1, its bottom meets the
        // hexagon's bottom; 0.5 centres it. updateImageMatrix clamps the value to that range.
        private var imageVerticalBias = 0.5f

        // Added after the bias is applied; positive values move the image down.
        private var imageVerticalOffset = 0f

        // Attributes are read only when an AttributeSet is given, so a view built in code keeps
        // the defaults above.
        init {
            if (attrs != null) {
                val ta =
                    context.obtainStyledAttributes(
                        attrs,
                        StyleableIds.ValuePropHexagonMaskImageView,
                    )

                hexWidth = ta.getDimension(StyleableIds.ValuePropHexagonMaskImageView_hexWidth, 0f)
                hexHeight = ta.getDimension(StyleableIds.ValuePropHexagonMaskImageView_hexHeight, 0f)

                hexOffsetX = ta.getDimension(StyleableIds.ValuePropHexagonMaskImageView_hexOffsetX, 0f)
                hexOffsetY = ta.getDimension(StyleableIds.ValuePropHexagonMaskImageView_hexOffsetY, 0f)

                imageVerticalBias =
                    ta.getFloat(
                        StyleableIds.ValuePropHexagonMaskImageView_imageVerticalBias,
                        0.5f,
                    )

                imageVerticalOffset =
                    ta.getDimension(StyleableIds.ValuePropHexagonMaskImageView_imageVerticalOffset, 0f)

                ta.recycle()
            }

            // useXfer is still false at this point, so construction sets a hardware layer; the
            // setter picks the layer again later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && useXfer) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }

            // MATRIX makes ImageView draw through the matrix passed in onDraw instead of scaling
            // the drawable itself.
            scaleType = ImageView.ScaleType.MATRIX
        }

        // The old path and bounds are cleared first, so a view with no usable size keeps an empty
        // path, and onDraw then draws without a mask.
        private fun buildHexPath() {
            hexPath.reset()
            hexBounds.setEmpty()

            if (!hasValidBounds) return

            val rw = viewRect.width()
            val rh = viewRect.height()
            if (rw <= 0f || rh <= 0f) return

            // Note: We are defining scaleX/scaleY from 100x100 artboard into target pixels.
            val (scaleX, scaleY) =
                if (hexWidth > 0f && hexHeight > 0f) {
                    // When both sizes are given, each axis is stretched separately. When only one
                    // is given, it sets a uniform scale. When neither is given, the smaller
                    // content side is used; for example, a 300x200 content area gives 2 pixels per
                    // unit.
                    hexWidth / 100f to hexHeight / 100f
                } else if (hexWidth > 0f) {
                    val s = hexWidth / 100f
                    s to s
                } else if (hexHeight > 0f) {
                    val s = hexHeight / 100f
                    s to s
                } else {
                    val s = min(rw, rh) / 100f
                    s to s
                }

            // The offsets are added to the padded content origin, so they shift the hexagon
            // relative to the content area, not the view edge.
            val dx = viewRect.left + hexOffsetX
            val dy = viewRect.top + hexOffsetY

            // Six vertices, clockwise from the top point on the 100-unit artboard. With a scale of
            // 2 and no padding or offsets, the top point lands at (100, 4) and x spans 14 to 186.
            val ptsUnit =
                floatArrayOf(
                    50f, 2f,
                    93f, 25f,
                    93f, 75f,
                    50f, 98f,
                    7f, 75f,
                    7f, 25f,
                )

            // Even indices hold x and odd indices hold y, so px takes i and py takes i + 1 for the
            // same vertex.
            fun px(i: Int) = ptsUnit[i] * scaleX + dx

            fun py(i: Int) = ptsUnit[i] * scaleY + dy

            hexPath.moveTo(px(0), py(1))
            var i = 2
            while (i < ptsUnit.size) {
                hexPath.lineTo(px(i), py(i + 1))
                i += 2
            }
            hexPath.close()

            // These bounds become the target rectangle for the image in updateImageMatrix.
            hexPath.computeBounds(hexBounds, true)
        }

        private fun updateImageMatrix() {
            // Each early return leaves matrixDirty set, so the next draw tries again once a
            // drawable, a path and intrinsic sizes are available.
            if (!matrixDirty || !hasValidBounds) return
            val d = drawable ?: return
            if (hexBounds.isEmpty) return

            val targetW = hexBounds.width()
            val targetH = hexBounds.height()

            val bw = d.intrinsicWidth.takeIf { it > 0 } ?: return
            val bh = d.intrinsicHeight.takeIf { it > 0 } ?: return

            // Fit the drawable to the hexagon's width
            val scale = targetW / bw
            // Example: hexBounds of 172x192 at (14, 4) and an 86x120 drawable give a scale of 2
            // and a 172x240 image. That yields dx 14, and with bias 0.5 and no offset, dy = 4 +
            // (192 - 240) * 0.5 = -20. The image therefore overflows at the top and bottom, and
            // the mask crops it.
            val dx = hexBounds.left + (targetW - bw * scale) / 2f

            val biasApplied = imageVerticalBias.coerceIn(0f, 1f)
            val dy =
                hexBounds.top + (targetH - bh * scale) * biasApplied +
                    imageVerticalOffset

            imageMatrix.reset()
            imageMatrix.setScale(scale, scale)
            // ImageView translates the canvas by the padding before applying the matrix. Padding
            // is subtracted here because hexBounds already includes it.
            imageMatrix.postTranslate(dx - paddingLeft, dy - paddingTop)

            matrixDirty = false
        }

        override fun onDraw(canvas: Canvas) {
            val d = drawable
            // With no drawable or an empty path, the plain ImageView drawing runs unmasked.
            if (d == null || hexPath.isEmpty) {
                super.onDraw(canvas)
                return
            }

            updateImageMatrix()
            // Hands the matrix to ImageView on every draw; under MATRIX scale type it becomes the
            // drawing transform.
            setImageMatrix(imageMatrix)

            val layerSave = canvas.save()

            // The clip branch masks by geometry alone; the xfer branch instead paints the mask
            // with an anti-aliasing paint.
            if (!useXfer) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipPath(hexPath)
                } else {
                    @Suppress("DEPRECATION")
                    canvas.clipPath(hexPath, Region.Op.INTERSECT)
                }
                super.onDraw(canvas)
            } else {
                // The offscreen layer limits DST_IN to the image drawn into it, not to what lies
                // beneath the view; it covers only the content area.
                val saveLayer = canvas.saveLayer(viewRect, null)
                super.onDraw(canvas)

                val maskPaint =
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.FILL
                        color = Color.BLACK
                    }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // DST_IN keeps the layer's pixels only where the path is painted, using the
                    // paint's alpha; the black colour itself never shows.
                    maskPaint.blendMode = BlendMode.DST_IN
                    canvas.drawPath(hexPath, maskPaint)
                    maskPaint.blendMode = null
                } else {
                    @Suppress("DEPRECATION")
                    maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    canvas.drawPath(hexPath, maskPaint)
                    maskPaint.xfermode = null
                }

                // Composites the masked layer back onto the canvas before the outer save is
                // restored.
                canvas.restoreToCount(saveLayer)
            }

            canvas.restoreToCount(layerSave)
        }

        override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)

            // This is the content area inside the padding, which is the frame for both the path
            // and the layer.
            viewRect.set(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (w - paddingRight).toFloat(),
                (h - paddingBottom).toFloat(),
            )
            hasValidBounds = viewRect.width() > 0f && viewRect.height() > 0f

            buildHexPath()
            // The path has changed, so the matrix must be rebuilt on the next draw.
            matrixDirty = true
            invalidate()
        }

        override fun setImageBitmap(bm: Bitmap?) {
            super.setImageBitmap(bm)
            // New content can have a different intrinsic size, so the fit is recomputed on the
            // next draw.
            matrixDirty = true
            invalidate()
        }

        override fun setImageDrawable(drawable: Drawable?) {
            super.setImageDrawable(drawable)
            matrixDirty = true
            invalidate()
        }
    }
