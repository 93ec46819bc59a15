package app.settings4

import android.content.Context
import android.provider.Settings

import auth3.SettingsStore

import app.push2.PushOptInStore

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A [PushOptInStore] impl that combines a stored user preference with a check that none of the
 * system animation scales is set to 0.
 */
class AnimationScaleMonitor(
    private val context: Context,
    private val userPrefs: SettingsStore,
) : PushOptInStore {
    /**
     * isPending and isOptedIn read no fields of this class, so they can be called here before
     * their declarations. The initial value is true only when both are true.
     */
    private val enabledState = MutableStateFlow(isPending() && isOptedIn())
    private val enabledFlow = enabledState.asStateFlow()

    override fun observeEnabled() = enabledFlow

    override fun isOptedIn(): Boolean =
        userPrefs.isAnalyticsEnabled()

    override fun isPending(): Boolean {
        // A missing setting defaults to 1.0, so only an explicit 0 for any of the three scales
        // makes this false.
        return listOf(
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            Settings.Global.WINDOW_ANIMATION_SCALE,
        ).all { scale -> Settings.Global.getFloat(context.contentResolver, scale, 1.0f) != 0.0f }
    }

    override fun setEnabled(enabled: Boolean) {
        userPrefs.setAnalyticsEnabled(enabled)
        enabledState.update { enabled }
    }
}
