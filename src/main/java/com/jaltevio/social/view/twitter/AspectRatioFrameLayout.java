/*
 * Sizes a frame so that one side follows the parent's measure spec and the other is derived from
 * aspectRatio, with padding kept out of the ratio. A dimensionToAdjust of 0 lets width drive
 * height; any other value lets height drive width. Both sides then go to FrameLayout as exact
 * specs, so children are measured against the final box.
 */
package com.jaltevio.social.view.twitter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tweet.ui.res.TwitterStyleable;

public class AspectRatioFrameLayout extends FrameLayout {
    protected double aspectRatio;
    private int dimensionToAdjust;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(defStyleAttr);
    }

    /**
     * Reads from the style resource passed as defStyle, not from the XML attrs. Unset values
     * default to a ratio of 1.0 and a dimension of 0.
     */
    private void applyAttributes(int defStyle) {
        final Resources.Theme theme = getContext().getTheme();
        final TypedArray a = theme.obtainStyledAttributes(defStyle,
                TwitterStyleable.AspectRatioFrameLayout);
        try {
            aspectRatio = a.getFloat(
                    TwitterStyleable.AspectRatioFrameLayout_tw__frame_layout_aspect_ratio, 1.0f);
            dimensionToAdjust = a.getInt(
                    TwitterStyleable.AspectRatioFrameLayout_tw__frame_layout_dimension_to_adjust, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height;
        final int width;
        int adjustedWidth;
        int adjustedHeight;
        int widthSpec;
        int heightSpec;

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingBottom() + getPaddingTop();

        if (dimensionToAdjust == 0) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                // Without an exact width, a full pass with the original specs finds the width the
                // frame would take on its own.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = getMeasuredWidth();
            }
            adjustedWidth = width - horizontalPadding;
            // Example: exact width 1000, horizontal padding 40, ratio 1.5. Content width is 960
            // and height is 960 / 1.5 = 640, so with vertical padding 40 the final size is 1000 by
            // 680.
            adjustedHeight = (int) (adjustedWidth / aspectRatio);
        } else {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                height = getMeasuredHeight();
            }
            adjustedHeight = height - verticalPadding;
            // The cast truncates: a content height of 333 at ratio 1.5 gives 499.5, stored as 499.
            adjustedWidth = (int) (adjustedHeight * aspectRatio);
        }

        widthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth + horizontalPadding,
                MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight + verticalPadding,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Sets aspectRatio value.
     */
    public void setAspectRatio(double aspectRatio) {
        // Only stores the value. Since no layout is requested here, it applies at the next measure
        // pass.
        this.aspectRatio = aspectRatio;
    }
}
