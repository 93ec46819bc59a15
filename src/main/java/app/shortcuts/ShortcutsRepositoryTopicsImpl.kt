/*
 * Builds up to four launcher shortcuts from the topics returned by getIxdaVio. Each becomes a
 * Shortcut with its key as id and its name as label. It also gets a one-glyph bitmap drawn in an
 * icon font, and an intent that opens the given activity with the topic's key and name as extras.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import app.content.FontProvider
import app.content.TopicProgressStore
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.StringRes
import com.jaltevio.domain.model.Topic
import shortcuts.Shortcut
import shortcuts.ShortcutRepository

class ShortcutsRepositoryTopicsImpl(
    private val appContext: Context,
    private val fontRepository: FontProvider,
    private val userFollowedTopicsRepository: TopicProgressStore,
    private val activity: Class<*>
) : ShortcutRepository {

    override suspend fun loadShortcuts(): List<Shortcut> {
        return buildShortcuts(userFollowedTopicsRepository.getIxdaVio().filterNotNull())
    }

    private fun buildShortcuts(topics: List<Topic>): List<Shortcut> {
        // The first topic is skipped, then podcast and puzzle topics are dropped, and at most four
        // remain; for topics A to G with C a podcasts topic, the result is B, D, E, F.
        return topics.drop(1)
            .filter { !(it.isPodcastsTopic || it.isPuzzlesTopic) }
            .take(SHORTCUT_TOPICS_AMOUNT)
            .map { topic -> topic.toShortcut() }
    }

    private fun Topic.toShortcut(): Shortcut {
        return Shortcut(this.key, this.name, getIcon(), getIntent())
    }

    private fun Topic.getIcon(): Shortcut.ShortcutIcon.BitmapIcon {
        val unicode = this.resolveIconText()
        return Shortcut.ShortcutIcon.BitmapIcon(appContext.renderIconBitmap(unicode))
    }

    private fun Context.renderIconBitmap(text: String): Bitmap {
        val shortcutTextPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            textSize = resources.getDimensionPixelSize(Dimens.headlineBoldSize).toFloat()
            color = ContextCompat.getColor(this@renderIconBitmap, ColorRes.PrimaryLayer_Fill)
            textAlign = Paint.Align.CENTER
            typeface = getString(StringRes.icons_dynamic_font).let(fontRepository::loadTypeface)
        }

        // ascent() is negative, so baseline is the distance from the bitmap top to the baseline,
        // and the height fits ascent plus descent exactly.
        val baseline = -shortcutTextPaint.ascent()
        val width = shortcutTextPaint.measureText(text).toInt()
        val height = (baseline + shortcutTextPaint.descent()).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            translate(0f, 0f)
            drawText(text, width / 2f, baseline, shortcutTextPaint)
        }
        return bitmap
    }

    private fun Topic.resolveIconText(): String {
        val default = appContext.getString(StringRes.sections_icon)
        // A null or empty icon falls back to the sections_icon string.
        return icon?.takeIf { it.isNotEmpty() }
            ?.parseHexCodePoint()
            ?: default
    }

    /**
     * The icon holds a hex code point, for example "41" gives 65, the character A; Int.toChar
     * keeps only the low 16 bits, and non-hex text throws NumberFormatException.
     */
    private fun String.parseHexCodePoint(): String = toLong(16).toInt().toChar().toString()

    private fun Topic.getIntent(): Intent {
        return Intent(appContext, activity).apply {
            putExtra("topicKey", this@getIntent.key)
            putExtra("activityTitle", this@getIntent.name)
            action = INTENT_ACTION_SHORTCUT
        }
    }

    companion object {
        private const val INTENT_ACTION_SHORTCUT = "shortcut"
        private const val SHORTCUT_TOPICS_AMOUNT = 4
    }
}
