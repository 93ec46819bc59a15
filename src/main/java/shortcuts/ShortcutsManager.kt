package shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import com.jaltevio.main.R
import result.Failure
import result.Result
import result.Success

class ShortcutsManager(
    private val context: Context,
    private val repository: ShortcutRepository,
    private val ioContext: CoroutineDispatcher,
) {

    companion object {
        fun isShortcutIntent(intent: Intent) =
            "com.jaltevio.shortcuts.action" == intent.action
    }

    private fun getShortcutManager(): ShortcutManager =
        ContextCompat.getSystemService(context, ShortcutManager::class.java)!!

    private fun toIcon(icon: Shortcut.ShortcutIcon): Icon {
        return when (icon) {
            is Shortcut.ShortcutIcon.BitmapIcon -> Icon.createWithBitmap(icon.bitmap)
            is Shortcut.ShortcutIcon.DrawableIcon -> Icon.createWithResource(
                context, icon.drawableRes
            )
        }
    }

    private fun toShortcutInfo(it: Shortcut): ShortcutInfo {
        // The long label is the prefix, one space, then the name; "Open" and "News" give "Open
        // News".
        val longLabel = context.getString(R.string.shortcut_long_label_prefix) + " " + it.name
        return ShortcutInfo.Builder(context, it.id)
            .setShortLabel(it.name)
            .setLongLabel(longLabel)
            .setIcon(toIcon(it.icon))
            .setIntent(it.intent.setAction("com.jaltevio.shortcuts.action"))
            .build()
    }

    private fun toShortcutInfos(shortcuts: List<Shortcut>): List<ShortcutInfo> =
        shortcuts
            .take(4)
            .map(::toShortcutInfo)


    private fun pushShortcuts(shortcuts: List<ShortcutInfo>) {
        getShortcutManager().setDynamicShortcuts(shortcuts)
    }

    fun clearShortcuts() {
        // Dynamic shortcuts only exist from API 25 (N_MR1), so older devices do nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return
        with(getShortcutManager()) {
            val shortcutIds = dynamicShortcuts.map { shortcutInfo -> shortcutInfo.id }
            // Disabling first also covers any pinned copies of these ids; removing alone would
            // leave pinned ones active.
            disableShortcuts(shortcutIds)
            removeAllDynamicShortcuts()
        }
    }

    fun refreshShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return

        // The scope is created per call and never kept, so earlier refreshes are not cancelled and
        // can overlap.
        CoroutineScope(ioContext).launch {
            // failures while loading or converting are logged, not pushed
            val result: Result<List<ShortcutInfo>, Throwable> = try {
                // Any exception from loading or converting, including an empty label or bad icon,
                // becomes a Failure here.
                Success(toShortcutInfos(repository.loadShortcuts()))
            } catch (e: Throwable) {
                Failure(e)
            }
            if (result is Success) pushShortcuts(result.value)
            if (result is Failure) Logger.logError(result.error)
        }
    }
}
