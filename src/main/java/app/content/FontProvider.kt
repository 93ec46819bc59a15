package app.content

import android.graphics.Typeface

/**
 * Provides typefaces platform code
 */
interface FontProvider {

    /**
     * Returns null when no typeface with that name can be loaded.
     */
    fun loadTypeface(name: String): Typeface?
}
