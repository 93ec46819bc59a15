/*
 * Fills an Android Bundle through chained calls, skipping null values so those keys are left out.
 */
package app.format

import android.os.Bundle

class BundleBuilder(initialSize: Int = 1) {

    private val bundle = Bundle(initialSize)

    fun putInt(key: String, value: Int?) = apply {
        value?.let { bundle.putInt(key, it) }
    }

    fun putString(key: String, value: String?) = apply {
        value?.let { bundle.putString(key, it) }
    }

    /**
     * Returns the same backing Bundle each time, so later puts also change a Bundle that was
     * already built.
     */
    fun build(): Bundle = bundle
}
