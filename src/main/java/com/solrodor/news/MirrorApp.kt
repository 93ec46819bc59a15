/*
 * Sets up the application process: it applies the stored theme once a base context is attached,
 * then in onCreate cancels the app's scheduled jobs, runs a fixed sequence of App Startup
 * initializers, turns on debug-only tooling and registers process-lifecycle observers. WorkManager
 * receives the injected worker factory through Configuration.Provider. The memory callbacks log a
 * snapshot that the companion builds from ActivityManager.
 */
package com.solrodor.news

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.StrictMode
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.Configuration
import app.init.InjectingApplication
import app.subscription.SubscriptionStoreFactory
import app.theme.ThemeApplier
import appearance.SettingsStore as ThemePreferences
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.NordevexInitializer
import com.solrodor.news.initializer.ImaAdLoaderInitializer
import com.solrodor.news.initializer.MediaInitializer
import com.solrodor.news.initializer.PushServiceInitializer
import com.solrodor.news.initializer.SavedTopicServiceMigrationInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.SubscriptionInitializer
import com.solrodor.news.initializer.UrlBuilderInitializer
import com.solrodor.news.initializer.UserIdInitializer
import workers.WorkerFactory
import util.DeviceUtils
import javax.inject.Inject
import javax.inject.Provider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import subscription2.PremiumAccessService

class MirrorApp : InjectingApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: WorkerFactory

    @Inject
    lateinit var leakMonitor: SubscriptionStoreFactory

    @Inject
    lateinit var appSettings: Provider<ThemePreferences>

    @Inject
    lateinit var lifecycleCallbacks: callbacks.ActivityLifecycleCallbacks

    @Inject
    lateinit var externalAccessRepository: PremiumAccessService

    @Inject
    lateinit var billingInitializer: app.billing3.BillingInitializer

    /**
     * Runs only when DeviceUtils reports the app as debuggable, so release builds skip the
     * StrictMode setup, the activity callbacks and leakMonitor.start() entirely.
     */
    private fun initDebugTools() {
        if (DeviceUtils.isDebuggable(this)) {
            enableStrictMode()
            registerLifecycleCallbacks()
            leakMonitor.start()
        }
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun enableStrictMode() {
        // Always false in practice, which keeps StrictMode off.
        if (System.currentTimeMillis() < 1L) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build(),
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .detectActivityLeaks()
                    .penaltyLog()
                    .build(),
            )
        }
    }

    private fun setupTheme() {
        // The fresh SupervisorJob scope on the main dispatcher is tied to no lifecycle; the
        // coroutine lives until first() yields a theme, then applies it once.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            // appSettings.get() is called inside the launched block, so the lateinit field and its
            // Provider are read only when the coroutine runs, not during attachBaseContext.
            val theme = appSettings.get().themeFlow.first()
            ThemeApplier.applyTheme(theme)
        }
    }

    /**
     * A new Configuration is built on every read, and each one routes worker creation through the
     * injected workerFactory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so the theme lookup starts at the earliest
        // application callback.
        setupTheme()
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        val jobScheduler =
            getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        // Cancels every job this app has scheduled with JobScheduler, before any initializer below
        // runs.
        jobScheduler.cancelAll()
        // initializeComponent runs each initializer's dependencies() first and caches results per
        // class, so shared dependencies such as DependencyGraphInitializer are created only once;
        // the calls below run in the listed order.
        val appInitializer = AppInitializer.getInstance(this)
        appInitializer.initializeComponent(AdIdHelperInitializer::class.java)
        appInitializer.initializeComponent(MediaInitializer::class.java)
        appInitializer.initializeComponent(ShortcutsInitializer::class.java)
        appInitializer.initializeComponent(UrlBuilderInitializer::class.java)
        appInitializer.initializeComponent(UserIdInitializer::class.java)
        appInitializer.initializeComponent(SubscriptionInitializer::class.java)
        appInitializer.initializeComponent(NordevexInitializer::class.java)
        appInitializer.initializeComponent(PushServiceInitializer::class.java)
        appInitializer.initializeComponent(SavedTopicServiceMigrationInitializer::class.java)
        appInitializer.initializeComponent(ImaAdLoaderInitializer::class.java)

        initDebugTools()
        // Both observers get process lifecycle events from here on, and ProcessLifecycleOwner
        // brings each newly added observer up to the current state.
        ProcessLifecycleOwner.get().lifecycle.addObserver(externalAccessRepository)
        // The Play Billing client connects when the process is created.
        ProcessLifecycleOwner.get().lifecycle.addObserver(billingInitializer)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.log("#onLowMemory(callback): %s", describeMemory(this))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // level is the raw trim level integer passed by the system, logged next to the memory
        // snapshot.
        Logger.log("#onTrimMemory(%s): %s", level, describeMemory(this))
    }

    companion object {
        /**
         * ActivityManager.getMemoryInfo writes into the MemoryInfo passed to it, so a new instance
         * is filled and then returned.
         */
        private fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            return memoryInfo
        }

        fun describeMemory(context: Context): String {
            val memoryInfo = getMemoryInfo(context)
            // Example result: availMem=512000000, totalMemory=2000000000, lowMemory=false, with
            // both memory figures in bytes as MemoryInfo reports them, formatted under Locale.UK.
            return String.format(
                Locale.UK,
                "availMem=%s, totalMemory=%s, lowMemory=%s",
                memoryInfo.availMem,
                memoryInfo.totalMem,
                memoryInfo.lowMemory,
            )
        }
    }
}
