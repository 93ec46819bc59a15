/*
 * Exercises the services the main screen and application component wire up: rate prompt, consent,
 * Cast options, back handling, database migration, clean-up work, idling resources, the app icon
 * picker and link hand-off from the splash. Tests reach services through the generated singleton
 * component and drive the activity with Robolectric, running the main looper by hand. Compose
 * screens are inspected by walking every Compose root in the window for semantics nodes, polling
 * with real sleeps because some work runs off the main thread. After each test, started services
 * are destroyed and Realm is emptied.
 */
package com.jaltevio.main.ui.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.init.AppComponentFactory
import app.navigation2.AppFlow
import app.navigation2.NavigationIds
import app.preferences.CleanDbStatsPrefs
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.data.news.workmanager.CleanDbWorker
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.splash.SplashActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import hotchemi.android.rate.AppRate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.StandInServer
import start.DeviceStart
import testing.idling.ResourceScope
import testing.idling.ScopedIdlingResource
import testing.idling.launchWithIdlingResource

/** The shell's services as the main screen and the application component reach them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ShellServicesTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun close() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * Runs all tasks queued on the main looper, since Robolectric leaves posted work pending until
     * told.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for a Compose node whose text equals text exactly, up to 200 rounds of
     * run-looper-then-sleep-100 ms (about 20 s), and throws if none appears.
     */
    private fun MainActivity.waitForText(text: String): SemanticsNode {
        fun nodes(): List<SemanticsNode> {
            val out = ArrayList<SemanticsNode>()
            // Depth-first, so parents come before their children in the list.
            fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
            fun views(v: View) {
                // Compose host views expose their semantics tree through RootForTest; other views
                // are only descended into.
                if (v is RootForTest) walk(v.semanticsOwner.rootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
            }
            views(window.decorView)
            return out
        }
        repeat(200) {
            idle()
            // A node can carry several text pieces; any one matching counts.
            nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no text '$text' shown")
    }

    /** Once the launch count is reached the rate prompt, titled with the app's name, shows on start, but only online. */
    @Test
    fun theRatePromptShowsOnlyOnline() {
        // AppRate keeps its first context for the JVM: start it on this test's application
        AppRate::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // Seeds the launch counter the library reads before the screen starts.
        app.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_rate_launch_times", 29).commit()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java)!!)
        // The first start happens offline, so no prompt may appear.
        connectivity.setDefaultNetworkActive(false)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        connectivity.setDefaultNetworkActive(true)
        // The same conditions online must now show the dialog.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()
        // The title is passed as the message so a failure shows what was shown.
        assertTrue(title, title.contains(app.getString(R.string.app_name)))
    }

    /** The consent flow runs as the main screen starts, stores that ads may be requested and hides its progress bar. */
    @Test
    fun theConsentFlowRunsAtStart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Without GDPR applying, the flow ends with ads allowed.
        assertTrue(component.consentManager().isConsented())
        // The progress bar shown during the flow is hidden once it ends.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pbMainMyPrivacy)!!.visibility)
    }

    /**
     * Where GDPR applies (the UMP stand-in's geography EEA): the consent form shows as the main screen starts, and
     * the reader's answer, stored as TCF values, is the app's consent and the consent string the Ozone set-up follows.
     */
    @Test
    fun whereGdprAppliesTheConsentFormsAnswerIsTheAppsConsent() {
        // A system property chooses the consent geography for this test; the finally block clears
        // it so later tests in the JVM see the default.
        System.setProperty("ump.geography", "EEA")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val consent = component.consentManager()
            // Before the reader answers, no consent is recorded.
            assertFalse(consent.isConsented())

            val form = ShadowAlertDialog.getLatestAlertDialog()!!
            // Accepting the form writes the TCF values.
            form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the posted callbacks that store the result.
            idle()
            assertTrue(consent.hasConsented()) // GDPR applies
            assertTrue(consent.isConsented())
            // The TCF string is read from the default shared preferences file, named after the
            // package, and must equal what the consent manager publishes.
            val stored = app.getSharedPreferences("${app.packageName}_preferences", 0).getString("IABTCF_TCString", null)
            assertEquals(stored, consent.observeConsentString().value)
        } finally {
            System.clearProperty("ump.geography")
        }
    }

    /** The Cast framework finds the options provider the manifest names: the default receiver, notifications open the main screen. */
    @Test
    fun theCastOptionsComeFromTheManifestsProvider() {
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // Loads the class named in the manifest meta-data and builds it with its no-argument
        // constructor, the way the Cast framework does.
        val provider = Class.forName(metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!)
            .getDeclaredConstructor().newInstance() as OptionsProvider

        val options = provider.getCastOptions(app)
        assertEquals("CC1AD845", options.receiverApplicationId)
        // Cast notifications target the main activity.
        assertEquals(MainActivity::class.java.name, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
    }

    /** Back on a tab screen opened twice (and left by another way than its navigate methods) pops every copy of it. */
    @Test
    fun backPopsEveryCopyOfTheScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)
        // Switches to the account tab first, so the account screen is already on the stack.
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        idle()
        // Navigating again pushes a second copy of the account screen.
        navController.navigate(R.id.myAccountFragment)
        idle()
        navController.navigate(R.id.deleteAccountFragment)
        idle()

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The first back returns to the account screen.
        assertEquals(R.id.myAccountFragment, navController.currentDestination!!.id)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The second back goes straight to home, past the earlier copy, and the activity keeps
        // running.
        assertEquals(NavigationIds.homeFeedFlow, navController.currentDestination!!.id)
        assertFalse(activity.isFinishing)
    }

    /** A version-1 news database is migrated to version 3 on first use, keeping its reading history. */
    @Test
    fun anOldNewsDatabaseIsMigrated() = runBlocking {
        // Creates the database file at the name the app opens, making the directory first since it
        // may not exist yet.
        val file = app.getDatabasePath("jaltevio-news-database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `articleEngagement` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `openedComments` INTEGER NOT NULL DEFAULT 0, `commentInteractions` INTEGER NOT NULL DEFAULT 0, `shares` INTEGER NOT NULL DEFAULT 0, `views` INTEGER NOT NULL DEFAULT 0, `scrollDepth` INTEGER NOT NULL DEFAULT 0, `tagsViewed` INTEGER NOT NULL DEFAULT 0, `authorsViewed` INTEGER NOT NULL DEFAULT 0, `imagesViewed` INTEGER NOT NULL DEFAULT 0, `videosViewed` INTEGER NOT NULL DEFAULT 0, `linksOpened` INTEGER NOT NULL DEFAULT 0, `savedArticle` INTEGER NOT NULL DEFAULT 0, `recommendationsOpened` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))")
            db.execSQL("INSERT INTO articleEngagement (articleId, headline, createdAt, updatedAt) VALUES (?, ?, ?, ?)",
                arrayOf<Any>("1234", "Storm reaches the coast", 1000L, 2000L))
            // Marks the file as schema version 1, which makes Room run its migrations when the
            // repository first opens it.
            db.version = 1
        }

        // The first emission needs the migrated database; the timeout stops a hang from blocking
        // the run.
        val history = withTimeout(30_000) { component.engagementRepository().observeEngagements().first() }
        // The row written before migration survives it.
        assertEquals(listOf("1234"), history.map { it.articleId })
    }

    /**
     * The database clean-up is queued as unique work that replaces the one before and runs through the
     * component; while a screen is started it refuses, so the work fails.
     */
    @Test
    fun theCleanUpIsUniqueWorkAndRefusesWhileAScreenIsStarted() {
        component.activityLifecycleCallbacks() // registered with the application at its start
        // With a synchronous executor, work runs inside enqueue, so its final state is known as
        // soon as enqueue returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val workManager = WorkManager.getInstance(app)
        val stats = CleanDbStatsPrefs(app)
        // Each call queues a new clean-up request under the same unique name and returns it.
        fun enqueue() = CleanDbWorker.createWorkRequest().also { component.uniqueWorkEnqueuer().enqueue(it, "CleanDbWorker") }

        enqueue()
        val second = enqueue()
        // Only the second request remains under the name, so the first was replaced.
        assertEquals(listOf(second.id), workManager.getWorkInfosForUniqueWork("CleanDbWorker").get().map { it.id })
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(second.id).get()!!.state)
        // The worker records when it last tried.
        assertTrue(stats.lastAttempt > 0)

        // A started activity makes the worker refuse.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(enqueue().id).get()!!.state)
        // Moves the extra screen out of the started state.
        screen.pause().stop()
    }

    /**
     * A test-scoped resource is busy while its coroutine runs and idle once it is cancelled; a release
     * more than the increments leaves it at zero, so the next increment makes it busy again.
     */
    @Test
    fun anIdlingResourceIsBusyOnlyWhileItsWorkRuns() = runBlocking {
        val resource = ScopedIdlingResource("work", ResourceScope.Test)
        // Increments the resource and launches a coroutine that never completes on its own.
        val job = CoroutineScope(Dispatchers.Default).launchWithIdlingResource(resource) { CompletableDeferred<Unit>().await() }
        // Busy while the coroutine is suspended.
        assertFalse(resource.counter.isIdleNow)

        job.cancel()
        job.join()
        // Cancellation and join bring the count back to idle.
        assertTrue(resource.counter.isIdleNow)
        // A release with nothing held leaves the count at zero rather than below it.
        resource.release()
        resource.increment()
        // So one increment is enough to make it busy again.
        assertFalse(resource.counter.isIdleNow)
    }

    /** App icon picker: opened as the premium screens open it; for an unpaid reader another icon is locked and opens the paywall. */
    @Test
    fun aLockedAppIconOpensThePaywall() {
        StandInServer.start()
        // The subscription sync needs the permission granted in this application.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        // Runs the subscription initializer by hand, as the app's startup would.
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)

        // Opens the icon picker through the same flow method the premium screens use.
        activity.onFlow(AppFlow.AppIconsFlow)
        var row = activity.waitForText("Dark")
        assertEquals(NavigationIds.appIconsFlow, navController.currentDestination!!.id)
        // The text node itself may not take clicks, so the search climbs to the nearest ancestor
        // that has an OnClick action.
        while (SemanticsActions.OnClick !in row.config) row = row.parent!!
        // Invokes the click action directly rather than simulating a touch.
        row.config[SemanticsActions.OnClick].action!!.invoke()
        // Navigation to the paywall can come after background work, so the looper is polled with
        // short real sleeps for up to about 10 s.
        repeat(100) {
            idle()
            if (navController.currentDestination!!.id == NavigationIds.subscriptionFlow) return@repeat
            Thread.sleep(100)
        }
        assertEquals(NavigationIds.subscriptionFlow, navController.currentDestination!!.id)
        assertEquals("", component.appPreferences().getInstallationIdentifier())
    }

    /** A web link of the publisher's sites reaches the launcher's splash, which hands it on to the main screen. */
    @Test
    fun aPublishersWebLinkReachesTheMainScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news.publisher.example/news/uk-news/rail-timetable-overhaul-101"))
        // The manifest entry resolving the link targets SplashActivity, so the link enters through
        // the splash.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.targetActivity)

        // get returns the activity without running its lifecycle, so openMainActivity is called
        // directly on a bare instance.
        Robolectric.buildActivity(SplashActivity::class.java, link).get().openMainActivity()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The link's URI is handed on unchanged as the main screen's data.
        assertEquals(link.data, started.data)
    }
}
