/*
 * Runs an interactive session against the app under Robolectric: main starts StandInServer and
 * runs the one session test through JUnit, and the test builds the application, opens a launch
 * activity and then runs commands read line by line from standard input. Each command acts on the
 * current screen, found by walking every shown window's views and Compose semantics nodes. After
 * each command, settle steps the main looper on a clock paced by real time, lays out Compose
 * roots, feeds web views and follows activities as they start and finish. The activity stack and
 * its resumed set are the state every command shares; at end of input the stack is torn down and
 * the data directory is optionally saved.
 */
package start

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationBarView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import standin.server.AuthRoutes
import standin.server.StandInServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README, bin/start): boots the app in Robolectric as the launcher does (the
 * manifest's Application, then its LAUNCHER activity, following the activities it starts), then
 * acts as a user with the commands read from standard input and prints what each did.
 * Not a test: run through [main], never picked up by surefire (no "Test" in its name).
 */
@RunWith(StartSession.Runner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp-port-mdpi", shadows = [StartSession.RealTimeAudioTrack::class, DeviceStart.RecreateWithFramesOnTheClock::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartSession {

    /** Robolectric's runner, leaving the stand-in server to the outer class loader so `main` and the app share it. */
    class Runner(klass: Class<*>) : DeviceStart.ProvidersFirstRunner(klass) {
        /**
         * Classes under standin. are not loaded by the sandbox's instrumenting loader, so main and
         * the app see one copy of their static state.
         */
        override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("standin.").build()
    }

    // -v: the app's log from its creation on.
    private val log = if (System.getProperty("start.log") == "true") {
        // Runs as a field initializer ahead of the fields below, so the log covers the app's
        // creation.
        ShadowLog.stream = System.out
        // As `adb shell setprop log.tag.FA VERBOSE`: Firebase Analytics logs each event it is given.
        ShadowLog.setLoggable("FA", android.util.Log.VERBOSE)
    } else Unit
    /**
     * A device's audio track: its playhead moves with real time while it plays, so the stand-in's 30 s tone plays
     * for 30 s and a full buffer holds the player back; Robolectric's counts every frame written as played at once.
     */
    @Implements(android.media.AudioTrack::class)
    class RealTimeAudioTrack : ShadowAudioTrack() {
        /**
         * The AudioTrack this shadow stands behind, injected by Robolectric.
         */
        @RealObject private lateinit var track: android.media.AudioTrack
        /**
         * Time played in earlier runs; playingSince is the System.nanoTime at which the current
         * run began, or -1 while not playing.
         */
        private var playedNanos = 0L
        private var playingSince = -1L

        /**
         * Banked time plus the running stretch, for example 2 s banked and 0.5 s since play gives
         * 2.5 s.
         */
        private fun played() = playedNanos + if (playingSince < 0) 0 else System.nanoTime() - playingSince

        @Implementation
        override fun getPlaybackHeadPosition(): Int =
            minOf(super.getPlaybackHeadPosition().toLong(), played() * track.sampleRate / 1_000_000_000L).toInt()

        @Implementation
        override fun play() { super.play(); if (playingSince < 0) playingSince = System.nanoTime() }

        @Implementation
        protected fun pause() { playedNanos = played(); playingSince = -1; Shadow.directlyOn<Any?, android.media.AudioTrack>(track, android.media.AudioTrack::class.java, "pause") }

        @Implementation
        protected fun stop() { playedNanos = played(); playingSince = -1; Shadow.directlyOn<Any?, android.media.AudioTrack>(track, android.media.AudioTrack::class.java, "stop") }

        @Implementation
        override fun flush() { super.flush(); playedNanos = 0; if (playingSince >= 0) playingSince = System.nanoTime() }
    }

    // What a device does before the app starts (install-time permissions, a binder for a bind from a provider).
    private val before = DeviceStart.beforeTheApp()
    // -k DIR: the app's data kept from an earlier session, as a device keeps it across a restart
    private val kept = System.getProperty("start.keep")?.let { File(it) }?.also { DeviceStart.restoreData(it) }
    /**
     * Field initializers run in order, so beforeTheApp and the data restore happen before
     * getApplication creates the app under LazyApplication, and afterTheApp follows it.
     */
    private val app = RuntimeEnvironment.getApplication().also { DeviceStart.afterTheApp(it) }
    /**
     * Activities the session opened, bottom to top; the last one is the current activity.
     */
    private val stack = ArrayList<ActivityController<Activity>>()
    // by controller: an activity made again (recreated) takes the place of its former one in it
    private val resumed = HashSet<ActivityController<Activity>>()
    /**
     * Null once the stack is empty, for example after back from the last screen; commands then
     * answer that there is no activity.
     */
    private val current: Activity? get() = stack.lastOrNull()?.get()
    /**
     * The last permission request already reported, compared by identity so each new request is
     * announced once.
     */
    private var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null

    @Test
    fun session() {
        say("application ${app.javaClass.name} (${app.packageName}) created")
        // An explicit activity class comes first, then a VIEW intent for a data URI, then the
        // manifest's launcher intent.
        val launch = System.getProperty("start.activity")?.let { Intent().setClassName(app, it) }
            ?: System.getProperty("start.data")?.let { Intent(Intent.ACTION_VIEW, android.net.Uri.parse(it)) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) say("the manifest has no launcher activity") else {
            say("launching ${launch.component?.className ?: launch.data}")
            // Inside attempt, so a crash while opening is printed and the command loop still runs.
            attempt { open(launch); settle(500) }
        }
        // Without a console the input is piped: no prompt is printed, and each command is echoed,
        // so the output reads as a transcript.
        val interactive = System.console() != null
        val input = System.`in`.bufferedReader()
        while (true) {
            if (interactive) print("> ").also { System.out.flush() }
            // End of input (null) ends the loop as quit does.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            // Lines starting with # are echoed as they are and not run.
            if (line.startsWith("#")) { println(line); continue }
            if (!interactive) println("> $line")
            // The first word is the command and the rest one argument with its inner spaces kept,
            // for example "tap Sign in" gives tap and "Sign in".
            val (cmd, rest) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
            if (cmd == "quit") break
            attempt { run(cmd, rest) }
        }
        // as the task ends: the top activity pauses and stops (those below are stopped already), then each is destroyed
        stack.asReversed().forEach { c -> attempt { if (c in resumed) c.pause().stop(); c.destroy() } }
        // Saved only after every activity is destroyed, so what they write while closing is
        // included.
        kept?.let { attempt { DeviceStart.keepData(it); say("the app's data kept in $it") } }
    }

    private fun run(cmd: String, arg: String) {
        when (cmd) {
            "tap" -> tap(arg)
            "type" -> type(arg)
            "back" -> back()
            "scroll" -> scroll(arg)
            "swipe" -> swipe(arg)
            "refresh" -> refresh()
            "tab" -> tab(arg)
            "screen" -> screen()
            "png" -> png(arg)
            "server" -> when {
                // "server block NAME" blocks that account; any other argument except stop starts
                // the server, for example "server start".
                arg.startsWith("block ") -> arg.substringAfter(' ').trim().let {
                    AuthRoutes.block(it)
                    say("the stand-in server's administrator blocked the account $it")
                }
                else -> {
                    if (arg == "stop") StandInServer.stop() else StandInServer.start()
                    say("stand-in server ${if (arg == "stop") "stopped" else "listening on ${StandInServer.baseUrl()}"}")
                }
            }
            "wait" -> { settle(arg.toLong()); say("waited $arg ms; now in ${current?.javaClass?.simpleName ?: "no activity"}") }
            "push" -> push(arg)
            "permission" -> permission(arg)
            "notifications" -> notifications()
            "notification" -> notification(arg)
            "shortcut" -> shortcut(arg)
            "launch" -> launch()
            else -> say("unknown command '$cmd' (tap, type, back, scroll, swipe, refresh, tab, screen, png, server, wait, push, permission, notifications, notification, shortcut, launch, quit)")
        }
        // wait has already settled for its own length; every other command gets 300 ms for its
        // effects to land before the check below.
        if (cmd != "wait") settle(300)
        // A request is reported only when the current activity's last request is a different
        // object from the one reported before.
        current?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !== asked }?.let {
            asked = it
            say("the app asks for ${it.requestedPermissions.joinToString()} (answer: permission allow|deny)")
        }
    }

    // ---- activities ------------------------------------------------------------------------------

    private fun open(intent: Intent) {
        // A resolved activity counts only when it is in the app's own package; otherwise the
        // intent's explicit component, if any, names the class.
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }
        // For an activity alias, targetActivity is the class to build.
        val name = info?.let { it.targetActivity ?: it.name } ?: intent.component?.className
            ?: return say("started $intent: no activity of the app takes it")
        val cls = runCatching { Class.forName(name) }.getOrElse { return say("started $name, which is not in the build") }
        // With CLEAR_TASK every stacked activity is finished here; they stay on the stack until
        // follow sees them finishing and removes them.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.asReversed().forEach { it.get().finish() }
        // The activity below is paused and stopped before the new one is built; one that is
        // already stopped is left alone.
        stack.lastOrNull()?.takeIf { it in resumed }?.let { it.pause().stop(); resumed -= it }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent)
        stack += controller
        // If setup throws, the controller is taken off the stack again, so the stack holds only
        // activities that got through setup.
        try {
            controller.setup()
        } catch (e: Throwable) {
            stack -= controller
            throw e
        }
        // Marked resumed only after setup has run create, start and resume.
        resumed += controller
        say("→ ${cls.name}")
    }

    /** Opens what was started, ends what finished and resumes what comes back to the top. */
    private fun follow() {
        val shadowApp = shadowOf(app)
        while (true) {
            // A started activity is opened before finished ones are handled, and the loop starts
            // over, since opening one can start another.
            shadowApp.nextStartedActivity?.let { open(it); continue }
            // The loop ends only when nothing was started and nothing on the stack is finishing or
            // destroyed.
            val done = stack.filter { it.get().isFinishing || it.get().isDestroyed }.ifEmpty { break }
            for (c in done) {
                stack -= c
                // A finishing activity that is still alive is paused if it was resumed, then
                // stopped and destroyed; one already destroyed is only removed.
                if (!c.get().isDestroyed) { if (c in resumed) c.pause(); c.stop().destroy() }
                resumed -= c
                say("← ${c.get().javaClass.simpleName} finished")
            }
        }
        val top = stack.lastOrNull() ?: return
        // The new top is resumed only when it is not already, by restart then resume, as when it
        // comes back from being stopped.
        if (top !in resumed) {
            top.restart().resume(); resumed += top; say("→ back in ${top.get().javaClass.simpleName}")
        }
    }

    /** Runs the main looper on a clock that keeps pace with real time, so background work (coroutines, OkHttp, the server's replies) lands. */
    private fun settle(ms: Long) {
        // A wall-clock deadline: the loop runs at least once, even for 0 ms, and each pass sleeps
        // 20 ms of real time so other threads can finish their work.
        val end = System.currentTimeMillis() + ms
        do {
            step(20)
            measureComposeRoots()
            loadWebPages()
            follow()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // One more step and follow after the deadline, so work that fell due at the end also runs.
        step(20)
        follow()
    }

    /**
     * The main looper's next [ms] ms in a bounded number of tasks: an endless animation (the theme
     * screen's snow) posts frame after frame, each moving the clock on, so idling would never end.
     */
    private fun step(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        // stop is in looper uptime; for example at uptime 1000, a 20 ms step stops at 1020.
        val stop = SystemClock.uptimeMillis() + ms
        // At most 200 tasks: one runs when a task is due now, or the next is scheduled no later
        // than stop; a next time of 0 is outside 1..stop, so it alone runs nothing.
        repeat(200) { if (!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..stop) looper.runOneTask() }
        // If the tasks did not move the clock to stop, it is advanced by the rest, for example
        // from 1005 by 15 to 1020; if they passed stop, the clock stays where it is.
        if (SystemClock.uptimeMillis() < stop) ShadowSystemClock.advanceBy(Duration.ofMillis(stop - SystemClock.uptimeMillis()))
    }

    /**
     * As Compose's test rule does while idling: a recomposed layout is measured and placed in the
     * view's next draw, which Robolectric doesn't run, so a list that fills in later stays empty.
     */
    private fun measureComposeRoots() = views().filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }

    // ---- web views -------------------------------------------------------------------------------

    /** Each web view's last loaded page: its address and its text (null when it could not be fetched). */
    private val pages = HashMap<WebView, Pair<String, String?>>()
    /**
     * The reload count seen at the last load, so a higher count means reload was called since.
     */
    private val reloads = HashMap<WebView, Int>()

    /**
     * Robolectric's WebView has no engine: as a device's does, the start fetches what a web view was told to load
     * (an http(s) address, or the HTML handed to it; again when it is told to reload) and tells its client the page
     * started and finished, or failed.
     */
    private fun loadWebPages() = roots().flatMap { webViews(it) }.forEach { web ->
        val shadow = shadowOf(web)
        val data = shadow.lastLoadDataWithBaseURL
        // A loadDataWithBaseURL call supplies both the HTML and its base URL; a web view told to
        // load nothing is skipped.
        val url = shadow.lastLoadedUrl ?: data?.baseUrl ?: return@forEach
        // Same URL and same reload count mean the page was already delivered, so each load or
        // reload is handled once.
        if (pages[web]?.first == url && reloads[web] == shadow.reloadInvocations) return@forEach
        reloads[web] = shadow.reloadInvocations
        // With no client set, a plain WebViewClient takes the callbacks and does nothing.
        val client = shadow.webViewClient ?: WebViewClient()
        client.onPageStarted(web, url, null)
        // HTML handed to the view wins over fetching; any fetch failure gives null.
        val html = data?.data ?: runCatching { java.net.URL(url).readText() }.getOrNull()
        Log.i("start", "web view page $url: ${if (html == null) "not loaded" else "loaded"}")
        // Keeps the page's visible text with each run of whitespace collapsed to one space.
        pages[web] = url to html?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().replace(Regex("\\s+"), " ").trim() }
        // A loaded page ends here with onPageFinished; only a failed fetch goes on to
        // onReceivedError.
        if (html != null) return@forEach client.onPageFinished(web, url)
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Every failed fetch is reported as a refused connection, whatever the cause was.
        client.onReceivedError(web, request, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
    }

    /** The web views under [v], shown or not (a page is often hidden until it has loaded). */
    private fun webViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    // ---- the screen ------------------------------------------------------------------------------

    private fun roots(): List<View> {
        // The current activity's decor comes first, then shown windows that are no stacked
        // activity's decor and belong to this activity or to none, such as a dialog; back and png
        // rely on this order.
        val activity = current ?: return emptyList()
        val g = WindowManagerGlobal.getInstance()
        val others = g.viewRootNames.mapNotNull { g.getRootView(it) }
            .filter { r -> r.isShown && stack.none { it.get().window.decorView === r } && r.context.activity().let { it == null || it === activity } }
        return listOf(activity.window.decorView) + others
    }

    /**
     * Unwraps ContextWrapper chains down to an activity, or null when there is none.
     */
    private fun Context.activity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext?.activity()
        else -> null
    }

    private fun views(): List<View> = roots().flatMap { root ->
        val out = ArrayList<View>()
        fun walk(v: View) {
            // a web view is as tall as its page on a device; Robolectric's lays out empty, and so does a row holding only it
            if (!v.isShown || !v.getGlobalVisibleRect(Rect()) && webViews(v).isEmpty()) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        out
    }

    private fun nodes(): List<SemanticsNode> = views().filterIsInstance<RootForTest>().flatMap { owner ->
        val out = ArrayList<SemanticsNode>()
        // Nodes are kept when their bounds are non-empty and overlap the root's height, for
        // example with a root 891 high a node whose top is 900 is left out.
        val height = (owner as View).height
        fun walk(n: SemanticsNode) {
            val b = n.boundsInRoot
            if (b.width > 0 && b.height > 0 && b.bottom > 0 && b.top < height) out += n
            n.children.forEach(::walk)
        }
        walk(owner.semanticsOwner.rootSemanticsNode)
        out
    }

    /**
     * Ids from generateViewId have a zero top byte and name no resource, so they get no name; a
     * failed lookup also gives null.
     */
    private fun idName(v: View) = if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /**
     * An empty EditText shows its hint in brackets, groups have no text of their own, and other
     * views show their content description in parentheses.
     */
    private fun text(v: View): String? = when {
        v is WebView -> pages[v]?.let { (url, page) -> "(web page $url) " + (page ?: "not loaded") }
        v is EditText && v.text.isNullOrEmpty() -> v.hint?.let { "[$it]" }
        v is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }
        v is ViewGroup -> null
        else -> v.contentDescription?.toString()?.takeIf { it.isNotBlank() }?.let { "($it)" }
    }

    private fun text(n: SemanticsNode): String? = with(n.config) {
        val edit = getOrNull(SemanticsProperties.EditableText)?.text
        val label = getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
        // Editable text is bracketed and followed by its label, for example a field labelled Email
        // holding bob reads "[bob] Email", and an empty one reads "[Email]".
        val shown = if (edit == null) label else if (edit.isEmpty()) listOf("[${label.joinToString(" ")}]") else listOf("[$edit]") + label
        // Falls back in turn to the content description, the click label, then a toggle drawn as
        // [x] or [ ] with its row's label.
        shown.ifEmpty { getOrNull(SemanticsProperties.ContentDescription)?.map { "($it)" } ?: emptyList() }
            .ifEmpty { listOfNotNull(getOrNull(SemanticsActions.OnClick)?.label?.let { "($it)" }) }
            .ifEmpty { listOfNotNull(getOrNull(SemanticsProperties.ToggleableState)?.let { "[${if (it == androidx.compose.ui.state.ToggleableState.On) "x" else " "}] ${rowLabel(n)}".trimEnd() }) }
            .joinToString(" ").takeIf { it.isNotBlank() }
    }

    private fun tag(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.TestTag)

    /** The text beside a switch or checkbox in its row (its unmerged siblings' level with it), which names it as the row shows it. */
    private fun rowLabel(n: SemanticsNode): String {
        // Looks the same node up by id in the unmerged tree, where the row's texts are still
        // separate siblings.
        fun find(u: SemanticsNode): SemanticsNode? = if (u.id == n.id) u else u.children.firstNotNullOfOrNull(::find)
        val u = find((n.root as RootForTest).semanticsOwner.unmergedRootSemanticsNode) ?: return ""
        val y = u.boundsInRoot.center.y
        // Siblings whose vertical span holds the node's centre y count as its row.
        return u.parent?.children.orEmpty().filter { it.id != u.id && y in it.boundsInRoot.top..it.boundsInRoot.bottom }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }.joinToString(" ")
    }

    private fun screen() {
        val activity = current ?: return say("no activity")
        println("  ${activity.javaClass.name}")
        // Views print with their resource-id name and Compose nodes with their test tag; line
        // breaks in a view's text become " / ".
        views().forEach { v ->
            if (v is RootForTest) nodes().filter { it.root === v }.forEach { n ->
                text(n)?.let { println("    $it" + (tag(n)?.let { t -> "  #$t" } ?: "")) }
            } else text(v)?.let { println("    ${it.replace("\n", " / ")}" + (idName(v)?.let { id -> "  #$id" } ?: "")) }
        }
    }

    private fun png(file: String) {
        val activity = current ?: return say("no activity")
        val decor = activity.window.decorView
        // Before the first layout the decor is 0 wide or high, and a bitmap of that size cannot be
        // made.
        if (decor.width == 0 || decor.height == 0) return say("the screen is not laid out yet")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { root ->
            val lp = root.layoutParams as? WindowManager.LayoutParams
            val at = Rect()
            // The decor, and windows with no gravity, are drawn at their screen location; a window
            // with gravity is placed inside the decor's bounds by Gravity.apply.
            if (root === decor || lp == null || lp.gravity == 0) IntArray(2).also(root::getLocationOnScreen).let { at.set(it[0], it[1], 0, 0) }
            else Gravity.apply(lp.gravity, root.width, root.height, Rect(0, 0, decor.width, decor.height), lp.x, lp.y, at)
            // A dimming window darkens everything drawn before it, for example dimAmount 0.6 gives
            // alpha 153.
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            canvas.save(); canvas.translate(at.left.toFloat(), at.top.toFloat()); root.draw(canvas); canvas.restore()
        }
        // Relative paths resolve against start.cwd, falling back to the process's working
        // directory.
        val out = File(file).let { if (it.isAbsolute) it else File(System.getProperty("start.cwd", "."), file) }
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("saved ${bitmap.width}x${bitmap.height} PNG of ${activity.javaClass.simpleName} to $file")
    }

    // ---- acting ----------------------------------------------------------------------------------

    /** `#name` matches a view's resource-id name or a Compose test tag; otherwise the visible text, whole first, then a part. */
    private fun find(target: String, views: List<View>, nodes: List<SemanticsNode>, vt: (View) -> String?, nt: (SemanticsNode) -> String?): Pair<View?, SemanticsNode?> {
        if (target.startsWith("#")) {
            val id = target.substring(1)
            // For #name both a view and a node can match; the last one in walk order is taken from
            // each list.
            return views.lastOrNull { idName(it) == id } to nodes.lastOrNull { tag(it) == id }
        }
        // The exact pass runs over views then nodes before the partial pass; exact matching
        // ignores case and strips bracket marks, so "[Email]" matches Email.
        for (exact in listOf(true, false)) {
            val hit: (String?) -> Boolean = { s -> s != null && if (exact) s.trim('[', ']', '(', ')').equals(target, true) else s.contains(target, true) }
            views.lastOrNull { hit(vt(it)) }?.let { return it to null }
            nodes.lastOrNull { hit(nt(it)) }?.let { return null to it }
        }
        return null to null
    }

    private fun describe(v: View) = "${v.javaClass.simpleName}${idName(v)?.let { " #$it" } ?: ""}"

    private fun tap(target: String) {
        val (view, node) = find(target, views(), nodes(), ::text, ::text)
        if (view != null) {
            // Link text in a TextView is touched where it stands, since a click on the view would
            // not reach the ClickableSpan.
            if (view is TextView && touchLink(view, target)) return
            var v: View = view
            // Climbs to the nearest clickable ancestor, so a label inside a clickable row taps the
            // row.
            while (!v.isClickable && v.parent is View) v = v.parent as View
            if (!v.isClickable) return touchCentre(view)
            v.performClick()
            say("tapped ${describe(v)}${if (v !== view) " (holding ${describe(view)})" else ""}")
            return
        }
        var n = node ?: return say("nothing on screen shows '$target'")
        // Climbs to the nearest node with an OnClick action, or to the root when none has one.
        while (SemanticsActions.OnClick !in n.config && n.parent != null) n = n.parent!!
        // A disabled node (a card drawn as one) takes no touch: the finger reaches the control inside it, e.g. the row's switch.
        if (SemanticsProperties.Disabled in n.config) generateSequence(n.children) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten()
            .firstOrNull { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config }?.let { n = it }
        // A touch that no node takes goes on to the views holding the Compose view, as on a device.
        var host = n.root as? View
        while (host != null && !host.isClickable) host = host.parent as? View
        val click = n.config.getOrNull(SemanticsActions.OnClick)?.action
        // The host view is used only when the node itself has no click action.
        if (click == null && host != null) {
            host.performClick()
            return say("tapped ${describe(host)} (holding Compose text '$target')")
        }
        click ?: return say("'$target' is shown but does not take taps")
        click()
        say("tapped Compose node '${text(n) ?: tag(n) ?: n.config.getOrNull(SemanticsProperties.Role)}'")
    }

    /** A view that takes no taps, nor any view holding it (a cover's icon over its picture), is touched at its centre
     *  through the window, as a finger does: the touch reaches the view beneath that takes it. */
    private fun touchCentre(v: View) {
        val at = IntArray(2).also(v::getLocationInWindow)
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time and go to the root view, so the window's dispatch picks
            // the view under the point.
            MotionEvent.obtain(time, time, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0).also { v.rootView.dispatchTouchEvent(it) }.recycle()
        }
        say("touched ${describe(v)} at its centre")
    }

    /** TEXT that is a link in a text view is touched where it stands, as a finger does (a click would miss the link). */
    private fun touchLink(v: TextView, target: String): Boolean {
        val text = v.text as? Spanned ?: return false
        // Only the first occurrence of the text is tried, and its case must match.
        val at = text.indexOf(target)
        val layout = v.layout
        if (at < 0 || layout == null || text.getSpans(at, at + target.length, ClickableSpan::class.java).isEmpty()) return false
        val line = layout.getLineForOffset(at)
        // The character's horizontal position plus padding, less scroll, plus one pixel so the
        // touch lands inside the character.
        val x = layout.getPrimaryHorizontal(at) + v.totalPaddingLeft - v.scrollX + 1
        // The middle of the character's line, adjusted for padding and scroll.
        val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + v.totalPaddingTop - v.scrollY
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, x, y, 0).also { v.dispatchTouchEvent(it) }.recycle()
        }
        say("touched the link '$target' in ${describe(v)}")
        return true
    }

    private fun type(arg: String) {
        // A quoted target may hold spaces: type "Full name" Ada L gives Full name and Ada L;
        // otherwise the first word is the target.
        val (target, value) = if (arg.startsWith("\"")) arg.substring(1).split("\"", limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            else arg.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
        val fields = views().filterIsInstance<EditText>()
        // Only editable things are searched: EditTexts by hint or content description, and Compose
        // nodes that have a SetText action.
        val (view, node) = find(target, fields, nodes().filter { SemanticsActions.SetText in it.config },
            { (it as EditText).hint?.toString() ?: it.contentDescription?.toString() }, ::text)
        when {
            view != null -> { view.requestFocus(); (view as EditText).setText(value); say("typed '$value' into ${describe(view)}") }
            node != null -> { node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)); say("typed '$value' into Compose field '${text(node) ?: tag(node)}'") }
            else -> say("no field '$target' on screen")
        }
    }

    private fun back() {
        val activity = current ?: return say("no activity")
        // Any root after the activity's decor counts as a dialog, and the last one gets the back
        // key.
        val dialog = roots().drop(1).lastOrNull()
        when {
            dialog != null -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            activity is ComponentActivity -> activity.onBackPressedDispatcher.onBackPressed()
            else -> @Suppress("DEPRECATION") activity.onBackPressed()
        }
        settle(100)
        say(if (stack.isEmpty()) "pressed back: the app closed" else "pressed back; now in ${current?.javaClass?.simpleName}")
    }

    private fun scroll(arg: String) {
        val parts = arg.split(Regex("\\s+"))
        // Any direction other than up scrolls down.
        val dir = if (parts[0] == "up") -1 else 1
        val id = parts.getOrNull(1)?.removePrefix("#")
        // The largest view that can scroll that way, narrowed to one resource-id name when given.
        val view = views().filter { it.canScrollVertically(dir) && (id == null || idName(it) == id) }.maxByOrNull { it.width * it.height }
        if (view != null) {
            // Three quarters of the view's height, for example 600 px down or -600 up on an 800 px
            // view.
            val by = dir * view.height * 3 / 4
            // RecyclerViews are dragged by touch instead, so their scroll listeners run.
            if (view is RecyclerView) return drag(view, by, parts[0])
            if (view is AbsListView) view.scrollListBy(by) else view.scrollBy(0, by)
            return say("scrolled ${describe(view)} ${parts[0]} by $by px")
        }
        val node = nodes().lastOrNull { SemanticsActions.ScrollBy in it.config && (id == null || tag(it) == id) }
            ?: return say("nothing to scroll ${parts[0]}")
        // Compose lists scroll by three quarters of their own height through their ScrollBy
        // action.
        node.config[SemanticsActions.ScrollBy].action?.invoke(0f, dir * node.boundsInRoot.height * 0.75f)
        say("scrolled Compose node '${tag(node) ?: text(node) ?: "list"}' ${parts[0]}")
    }

    /** A list is dragged by touch as a finger does (its scroll listeners see the drag start and end), held still and let go without a fling. */
    private fun drag(v: View, by: Int, dir: String) {
        val x = v.width / 2f
        // The finger starts at 7/8 of the height to move content up (by > 0) and at 1/8 to pull it
        // down.
        val from = if (by > 0) v.height * 7 / 8f else v.height / 8f
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, at: Long, y: Float) = MotionEvent.obtain(time, at, action, x, y, 0).also { v.dispatchTouchEvent(it) }.recycle()
        send(MotionEvent.ACTION_DOWN, time, from)
        // Eight moves, 10 ms apart, cover by in equal steps; for example by 600 moves the finger
        // 75 px each time.
        for (i in 1..8) send(MotionEvent.ACTION_MOVE, time + i * 10L, from - by * i / 8f)
        // Two more moves at the end point, over 100 ms, let the velocity fall to zero, so lifting
        // the finger starts no fling.
        for (at in listOf(150L, 250L)) send(MotionEvent.ACTION_MOVE, time + at, from - by)
        send(MotionEvent.ACTION_UP, time + 300L, from - by)
        (v as? RecyclerView)?.stopScroll()
        say("scrolled ${describe(v)} $dir by $by px")
    }

    /** Pull to refresh: the largest shown refresh layout (SwipeRefreshLayout) is dragged down by touch from near its top, as a finger pulls. */
    private fun refresh() {
        val v = views().filterIsInstance<SwipeRefreshLayout>().maxByOrNull { it.width * it.height }
            ?: return say("nothing to pull to refresh")
        // A negative by moves the finger down, by half the layout's height.
        drag(v, -v.height / 2, "down (pull to refresh)")
        // The spinner settles by a view animation, which Robolectric runs to its end without calling the view's
        // onAnimationEnd, as a device's next frame does (ViewGroup.finishAnimatingView): that call tells the layout's listener.
        val spinner = (0 until v.childCount).map(v::getChildAt).firstOrNull { it.animation != null }
        // Waits up to 2 s of wall time for the spinner's animation to end, settling 20 ms at a
        // time, then calls View's hidden onAnimationEnd by reflection.
        val end = System.currentTimeMillis() + 2000
        while (spinner?.animation?.hasEnded() == false && System.currentTimeMillis() < end) settle(20)
        spinner?.let { View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(it) }
        say("${describe(v)} ${if (v.isRefreshing) "is refreshing" else "did not refresh"}")
    }

    private fun swipe(arg: String) {
        val pager = views().filterIsInstance<ViewPager2>().maxByOrNull { it.width * it.height } ?: return say("nothing to swipe")
        // A fake drag of 60% of the width; left moves the finger left, towards the next page.
        pager.beginFakeDrag(); pager.fakeDragBy((if (arg == "left") -0.6f else 0.6f) * pager.width); pager.endFakeDrag()
        settle(300)
        say("swiped ${describe(pager)} $arg: page ${pager.currentItem + 1} of ${pager.adapter?.itemCount}")
    }

    private fun tab(name: String) {
        for (bar in views().filterIsInstance<NavigationBarView>()) {
            val items = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
            // An exact title match is tried before a partial one, both ignoring case.
            val item = items.firstOrNull { it.title.toString().equals(name, true) } ?: items.firstOrNull { it.title.toString().contains(name, true) }
            if (item != null) { bar.selectedItemId = item.itemId; return say("selected tab '${item.title}'") }
            // A bar with no match lists its tabs; after every bar the name is tried as a plain
            // tap.
            say("tabs here: ${items.joinToString { it.title.toString() }}")
        }
        tap(name)
    }

    // ---- output ----------------------------------------------------------------------------------

    private fun say(s: String) = println("  $s")

    /** `push TITLE | TEXT | URL`: a push as OneSignal hands it to the app's received-notification extension. */
    private fun push(arg: String) {
        // Parts are split on |, and missing ones are empty, for example "Hi | Hello" has no URL.
        val (title, text, url) = arg.split("|").map { it.trim() }.let { Triple(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "" }) }
        // a push without text has no "alert" in its payload
        val payload = org.json.JSONObject().put("title", title).apply { if (text.isNotEmpty()) put("alert", text) }
            .put("custom", org.json.JSONObject().put("i", "push-${System.nanoTime()}").put("u", url).toString())
        val received = com.onesignal.notifications.internal.Notification(payload,
            object : com.onesignal.core.internal.time.ITime { override val currentTimeMillis = System.currentTimeMillis() })
        // The app's listener is called directly with this notification and the application as its
        // context; preventDefault does nothing.
        com.jaltevio.notifications.onesignal.OneSignalNotificationCenterListener().onNotificationReceived(
            object : com.onesignal.notifications.INotificationReceivedEvent {
                override val context: Context = app
                override val notification = received
                override fun preventDefault() = Unit
                override fun preventDefault(discard: Boolean) = Unit
            })
        say("push received: $title / $text ($url)")
    }

    /** `notification TEXT`: taps the app's posted notification whose title or text holds TEXT, as in the notification shade. */
    private fun notification(arg: String) {
        // The last notification whose title or text holds the words, ignoring case.
        val hit = shade().lastOrNull { words(it).contains(arg, true) }
            ?: return say("no notification shows '$arg' (notifications lists them)")
        val tapped = hit.contentIntent ?: return say("'${words(hit)}' takes no taps")
        // Sends the content PendingIntent; an activity it starts is opened by follow during the
        // settle after the command.
        tapped.send()
        say("tapped notification '${words(hit)}'")
    }

    /** The app's notifications the shade shows. */
    private fun shade(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A notification's title and text, as the shade words it. */
    private fun words(n: Notification) =
        listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).mapNotNull { n.extras.getCharSequence(it) }.joinToString(" / ")

    /** `permission allow|deny|dismiss`: answers the app's last permission request, as the user does in the system dialog (dismiss: an empty answer). */
    private fun permission(arg: String) {
        val activity = current ?: return say("no activity")
        val request = asked ?: return say("no permission was asked for")
        // dismiss answers with no permissions and empty results; any answer but allow, a mistyped
        // one included, is passed to denyPermissions.
        val perms = if (arg == "dismiss") emptyArray() else request.requestedPermissions
        if (arg == "allow") shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        val result = if (arg == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { result })
        say("answered ${request.requestedPermissions.joinToString()} (request ${request.requestCode}): $arg")
    }

    /** `notifications`: what the notification shade shows: each notification's title, text and buttons. */
    private fun notifications() {
        val shown = shade()
        if (shown.isEmpty()) return say("no notifications")
        shown.forEach { n ->
            say("notification: ${words(n)}" +
                (n.actions?.joinToString(prefix = "  buttons: ") { a -> a.title?.takeIf { it.isNotEmpty() } ?: "[${runCatching { app.resources.getResourceEntryName(a.getIcon().resId) }.getOrDefault("?")}]" } ?: ""))
        }
    }

    /** `launch`: taps the app's launcher icon, as the home screen does: a closed app (back from its last screen) starts its launcher activity again, in the process still running. */
    private fun launch() {
        // Only a closed app is launched again; with activities on the stack this only reports.
        if (stack.isNotEmpty()) return say("the app is open (${current?.javaClass?.simpleName}); back closes it")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return say("the manifest has no launcher activity")
        say("launching ${launch.component?.className}")
        attempt { open(launch) }
    }

    /** `shortcut NAME`: starts the app's launcher shortcut with that label as the home screen does (in a new task, cleared). */
    private fun shortcut(name: String) {
        // Only dynamic shortcuts are searched, by label, ignoring case.
        val all = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
        val info = all.firstOrNull { it.shortLabel.toString().equals(name, true) }
            ?: return say("the app's shortcuts: ${all.joinToString { it.shortLabel.toString() }.ifEmpty { "none" }}")
        say("opening shortcut '${info.shortLabel}'")
        // NEW_TASK with CLEAR_TASK makes open finish every stacked activity first.
        open(Intent(info.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Catches Throwable, errors included, so one failed command never ends the session; six frames
     * are printed and the full trace goes to the log.
     */
    private fun attempt(block: () -> Unit) = try {
        block()
    } catch (e: Throwable) {
        say("error: $e")
        e.stackTrace.take(6).forEach { println("      at $it") }
        Log.e("start", "command failed", e)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The comments service's, the recommendations' and text-to-speech hosts are settings: the start points them at the stand-in server.
            listOf("galveren.comments", "galveren.notifications", "galveren.api", "feliz.api", "texttospeech.api")
                .forEach { if (System.getProperty(it) == null) System.setProperty(it, StandInServer.baseUrl()) }
            if (System.getProperty("start.server") == "off") println("stand-in server not started (server start starts it)")
            else try {
                StandInServer.start()
                println("stand-in server listening on ${StandInServer.baseUrl()}")
            } catch (e: IllegalStateException) {
                println("${e.message}: another process holds the port, and the app talks to it")
            }
            // A device's runtime prints an uncaught exception before the process dies: so does the start.
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                println("the app crashed (uncaught in thread ${thread.name}): $e"); e.printStackTrace(System.out); exitProcess(1)
            }
            // Runs the one @Test through JUnit, so the runner sets up the sandbox and the
            // application before session starts.
            val result = JUnitCore().run(StartSession::class.java)
            result.failures.forEach { println("the session stopped: ${it.exception}"); it.exception.printStackTrace(System.out) }
            StandInServer.stop()
            // Exits 0 only when the session test succeeded.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
