/*
 * Loads typefaces by file name, preferring a file in the app's files/fonts directory over the
 * bundled asset of the same name. Loaded typefaces go into a process-wide companion table of soft
 * references. The garbage collector may clear them under memory pressure, after which they are
 * loaded again.
 */
package app.domains

import android.content.Context
import android.graphics.Typeface
import app.content.FontProvider
import java.io.File
import java.lang.ref.SoftReference
import java.util.Hashtable

class TypefaceLoader(
    private val context: Context
) : FontProvider {

    companion object {
        private val typefaceCache = Hashtable<String, SoftReference<Typeface>>()
    }

    private fun fontsDirectory(context: Context): File = File(context.filesDir, "fonts")

    private fun fontExists(context: Context, name: String) =
        File(fontsDirectory(context), name).exists()

    override fun loadTypeface(name: String): Typeface {
        // The lookup and the load both run under the cache lock, so concurrent requests for one
        // name create it only once, though other names wait meanwhile.
        synchronized(typefaceCache) {
            val c = typefaceCache[name]

            if (c != null) {
                // A reference the collector has cleared falls through to a fresh load, which
                // replaces the stale entry.
                val t = c.get()
                if (t != null) {
                    return t
                }
            }

            // A downloaded font in the files directory takes precedence over the bundled asset
            val type = when {
                fontExists(context, name) -> Typeface.createFromFile(
                    File(
                        fontsDirectory(context),
                        name
                    )
                )
                else -> Typeface.createFromAsset(context.assets, name)
            }

            typefaceCache[name] = SoftReference(type)

            return type
        }
    }
}
