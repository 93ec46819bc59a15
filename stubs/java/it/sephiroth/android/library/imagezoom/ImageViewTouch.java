/*
 * Stand-in for it.sephiroth.android.library.imagezoom.ImageViewTouch (ImageViewZoom, not served): an
 * image view whose scale stays 1 (no pinch zoom); subclasses get the matrix-changed hook.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always 1; the library returns the current zoom scale.
     */
    public float getScale() {
        return 1f;
    }

    protected void onImageMatrixChanged() {
    }
}
