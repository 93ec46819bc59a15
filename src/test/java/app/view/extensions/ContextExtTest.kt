package app.view.extensions

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.resources.ColorRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** interpolateColor blends the colours its resource ids name, from the start colour to the end one. */
@RunWith(RobolectricTestRunner::class)
class ContextExtTest {

    @Test
    fun interpolatesFromTheStartColourToTheEndColour() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val start = ColorRes.ContrastLayer_Fill // #FF1E1E1E
        val end = ColorRes.BrandLayer_MutedForeground // #FFF0F0F0
        assertEquals(0xFF1E1E1E.toInt(), context.interpolateColor(start, end, 0f))
        assertEquals(0xFFF0F0F0.toInt(), context.interpolateColor(start, end, 1f))
    }
}
