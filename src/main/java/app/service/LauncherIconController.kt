/*
 * Chooses which splash activity is enabled in the launcher, based on the subscription state,
 * through PackageManager component settings. initialize applies this at most once per instance,
 * and only when ads are enabled. resetLauncherIcon acts only in debug mode, where it clears a
 * stored key and resets the stored flags.
 */
package app.service

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import auth3.SettingsStore
import java.util.concurrent.atomic.AtomicBoolean

class LauncherIconController(
    private val context: Context,
    private val subscriptionRepository: SubscriptionManager,
    private val flavorConfigurable: AppConfig,
    private val userPrefs: SettingsStore,
) {
    /**
     * compareAndSet on this flag lets only the first initialize call proceed, even across threads.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Every entry except the chosen target is disabled in applyComponentState.
     */
    private val splashActivityNames = listOf(
        "com.jaltevio.main.ui.splash.SplashActivity_Default",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_1",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_2",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_3",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_4",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_5",
        "com.jaltevio.main.ui.splash.SplashActivity_Alt_6",
    )

    /**
     * Enables the splash activity matching the subscription state and disables all others.
     * Subscribers get the stored one, or the Alt one if none is stored.
     */
    private fun applyComponentState(ctx: Context, hasActiveSubscription: Boolean) {
        val pm = ctx.packageManager
        val targetActivity = if (hasActiveSubscription) {
            // The stored installation identifier is used directly as an activity class name; an
            // empty value falls back to the Alt activity.
            userPrefs.getInstallationIdentifier().ifEmpty { "com.jaltevio.main.ui.splash.SplashActivity_Alt" }
        } else {
            "com.jaltevio.main.ui.splash.SplashActivity_Default"
        }
        val enabledComponent = ComponentName(ctx, targetActivity)
        // The target is enabled before the others are disabled, so no listed component is disabled
        // before the target is on. DONT_KILL_APP keeps the running app alive during the change.
        pm.setComponentEnabledSetting(
            enabledComponent,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )

        // ComponentName equality compares package and class, so only the exact target is skipped.
        splashActivityNames
            .map { ComponentName(ctx, it) }
            .filterNot { it == enabledComponent }
            .forEach { component ->
                pm.setComponentEnabledSetting(
                    component,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP,
                )
            }
    }

    fun initialize(appContext: Context) {
        // The flag is set before the ads check, so when ads are disabled a later call still
        // returns without doing anything.
        if (!initialized.compareAndSet(false, true)) return
        if (!flavorConfigurable.isAdsEnabled) return
        applyComponentState(appContext, subscriptionRepository.isSubscribed())
    }

    fun resetLauncherIcon() {
        if (userPrefs.isDebugMode()) {
            val icon = "com.jaltevio.main.ui.splash.SplashActivity_Alt"
            val state = context.packageManager.getComponentEnabledSetting(
                ComponentName(context, icon)
            )
            // Only an explicit ENABLED state counts; COMPONENT_ENABLED_STATE_DEFAULT leaves the
            // key in place.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                userPrefs.removeKey(icon)

            // Runs in debug mode whatever the component state is.
            userPrefs.resetFlags()
        }
    }
}
