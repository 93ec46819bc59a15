/*
 * Hosts the app's main screen: it builds the bottom navigation menu from the view model's tab
 * configuration, connects the NavController to the bottom bar and to FlowNavigator, and routes
 * incoming intents (view links, media extras, shortcut extras) to links, media screens, topics or
 * tabs. User actions and tracking facts reach the MVI store as MainEvent values that postEvent
 * pushes into a PublishSubject, which the store reads through events(). The mini player fragment
 * is attached once in onCreate and then shown or hidden from the view model's miniPlayerState flow
 * while the activity is started. onCreate sets up navigation before anything touches
 * navController, and onDestroy undoes the update listener, playback observer and view pool that
 * onCreate installed.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.main.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.events.AppEvent
import app.events.EventBus
import appupdate.AppUpdateManager2
import app.navigation3.setupBottomNav
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.main.R
import com.jaltevio.topic.ui.page.TopicFragment
import links.SessionController
import databinding.MainActivityBinding
import intent.IntentHandler
import app.view.extensions.setGone
import app.view.extensions.setVisible
import coroutines.collectWithLifecycle
import injection.DependencyInjector
import insets.WindowInsetsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.deeplink.AppLink
import player.mini.MiniPlayerControlsFragment
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.navigation2.AppFlow
import app.navigation2.BaseNavFragment
import app.navigation2.FlowHandler
import app.navigation2.FlowNavigator
// Aliased: Navigation 2.8+ has a generic member navigate(route), which a call by this name would take.
import app.navigation2.navigate as navigateToLink
import app.navigation2.navigateWithPopUp
import app.push2.MessagingController
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import app.feed.model.NotificationPlacement
import app.media.playback.Releasable
import app.media.playback.PlaybackController
import app.idling3.TopicViewHolderProvider
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import shortcuts.ShortcutsManager
import app.service.LauncherIconController
import app.service.TaskWatcherStarter
import app.article.ui.TeaserStyle
import hotchemi.android.rate.AppRate
import timber.log.Timber
import app.ui.components.Snackbars
import app.ui.components.ViewAnimations
import windowinsets.applyPaddings
import javax.inject.Inject
import app.navigation2.NavigationIds

class MainActivity : BaseMainActivity(),
    ViewRenderer<MainStore.MainState>,
    ViewEvents<MainEvent>,
    FlowHandler,
    TopicViewHolderProvider,
    Releasable,
    SessionController.SessionListener,
    AppUpdateManager2.AppUpdateListener {

    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking, so the
     * binding must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MainActivityBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<MainViewModel>()
    /**
     * onFlow forwards to this navigator; it receives the NavController in setupBottomNavigation
     * during onCreate.
     */
    private val flowDispatcher = FlowNavigator()

    init {
        Timber.d("DEBUG: >>>>>>>>>>>>>>>> START")
        // Runs at construction, before any lifecycle callback, so it precedes every use of the
        // @Inject fields below.
        DependencyInjector.attach(this)
    }

    /**
     * Backs events(); each MainEvent from postEvent goes only to observers subscribed at that
     * moment, as the subject does not replay.
     */
    private val eventSubject = PublishSubject<MainEvent>()

    /**
     * Null until setupRecyclerViewPool in onCreate and set back to null in onDestroy;
     * getRecyclerView hands out whatever is stored here.
     */
    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null
    private lateinit var navController: NavController

    /**
     * Created once in attachMiniPlayer and reused; showPlaybackControls and hidePlaybackControls
     * skip the fragment work while it is null.
     */
    private var miniPlayerFragment: MiniPlayerControlsFragment? = null

    override fun getRecyclerView(): RecyclerView.RecycledViewPool? = recyclerViewPool

    @Inject
    lateinit var linkDispatcherDelegate: IntentHandler

    @Inject
    lateinit var umpNavigatable: SessionController

    @Inject
    lateinit var reachAppUpdateManager: AppUpdateManager2

    @Inject
    lateinit var audioPlayback: PlaybackController

    @Inject
    lateinit var notificationRepository: MessagingController

    @Inject
    lateinit var closeActions: LauncherIconController

    @Inject
    lateinit var taskWatcherManager: TaskWatcherStarter

    @Inject
    lateinit var ioContext: CoroutineDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        taskWatcherManager.startTaskWatcher()
        setContentView(binding.root)
        setupMiniPlayerInsets()

        clearIntentData()
        setupStatusBar()
        setupUpdateManager()
        showRateDialog()

        val viewState = viewModel.viewState
        // Must come before the authErrorNotification block, which calls navController; the
        // lateinit property is only assigned inside setupBottomNavigation, and reading it earlier
        // throws UninitializedPropertyAccessException.
        setupBottomNavigation(viewState.navConfigOptions, savedInstanceState)
        setupRecyclerViewPool()

        // Reads the view model's state snapshot once; an auth error notification makes the app
        // open the notice centre link with pop-up behaviour straight after the tabs exist.
        with(viewState) {
            authErrorNotification?.let { type ->
                navController.navigateWithPopUp(
                    AppLink.NoticeCentre(type)
                )
            }

            registerFragmentCallbacks()

            if (isNetworkAvailable) {
                requestAppRating()
            }

            startUmpFlow()

            // Hands this activity to the view model as renderer and event source, tied to the
            // Essenty lifecycle of this activity.
            viewModel.onViewCreated(this@MainActivity, essentyLifecycle())
        }
        attachMiniPlayer(viewModel.viewState.isMiniPlayerDisplayed)
        // updateMediaPlayerState only runs while the activity is at least STARTED, and collection
        // restarts each time it returns to STARTED.
        viewModel.miniPlayerState.collectWithLifecycle(
            this,
            Lifecycle.State.STARTED,
            ::updateMediaPlayerState
        )

        viewModel.closeMiniPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addObserver in attachMiniPlayer.
        lifecycle.removeObserver(audioPlayback)
        releaseAppUpdate()
        setRecyclerViewPool(null)
        // isFinishing is false when the activity is recreated for a configuration change, so this
        // runs only when the user really leaves and this is the task's root activity.
        if (this.isFinishing && this.isTaskRoot) {
            closeActions.initialize(this.applicationContext)
        }
    }

    override fun render(model: MainStore.MainState) {
    }

    override fun showProgress() {
        binding.pbMainMyPrivacy.setVisible()
    }

    override fun hideProgress() {
        binding.pbMainMyPrivacy.setGone()
    }

    override fun onFlexibleUpdateDenied() {
        Timber.d("#onFlexibleUpdateDenied")
    }

    /**
     * Results with request code 200 are re-emitted on the EventBus as a LoginTriggerEvent inside
     * lifecycleScope; every result, including those, is then passed to the update manager.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("#onActivityResult reqCode=$requestCode, result=$resultCode")
        if (requestCode == 200) {
            lifecycleScope.launch {
                EventBus.emit(AppEvent.LoginEvent.LoginTriggerEvent(requestCode, resultCode, data))
            }
        }
        reachAppUpdateManager.onActivityResult(requestCode, resultCode)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        when {
            intent.action == Intent.ACTION_VIEW -> linkDispatcherDelegate.handleIntent(
                this,
                intent
            )

            intent.hasMediaExtra() -> handleMediaIntent(intent)

            else -> {
                val selectedItemID = resolveSelectedMenuItem(intent.extras)
                binding.bnvMain.selectedItemId = selectedItemID

                if (isShortcutIntent(intent)) {
                    sendBottomNavEvent(selectedItemID)
                }
            }
        }
    }

    /**
     * Handles the launch intent once the activity is built; shortcut intents here open a topic
     * flow, while onNewIntent treats them as tab selection.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (intent.action == Intent.ACTION_VIEW) {
            Timber.d("onPostCreate -> dispatch link")
            linkDispatcherDelegate.handleIntent(this, intent)
        } else if (isShortcutIntent(intent)) {
            Timber.d("onPostCreate -> isShortcutIntent")
            handleTopicIntent(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes 111 to 114 share one path; an empty grantResults array, as with a cancelled
        // request, counts as denied.
        when (requestCode) {
            111,
            112,
            113,
            114 -> {
                val isPermissionGranted = grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                // The messaging controller is updated for every one of these codes, while the
                // tracking event is posted only when NotificationPlacement maps the code to a
                // placement.
                notificationRepository.setTrackingEnabled(isPermissionGranted)
                notificationRepository.service?.refresh()
                val placement = NotificationPlacement.fromRequestCode(requestCode)
                if (placement != null) {
                    postEvent(
                        MainEvent.TrackNotificationsPermission(
                            placement,
                            isPermissionGranted,
                        )
                    )
                }
            }

            else -> Unit
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, so the check below leaves the selection alone
        // for bundles without a saved tab.
        val selectedId = savedInstanceState.getInt(TAG_SELECTED_BNV_ITEM_ID)
        if (selectedId > 0) {
            binding.bnvMain.selectedItemId = selectedId
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the values are part of the bundle the framework stores.
        val isMiniPlayerVisible = miniPlayerFragment?.isVisible == true
        outState.putBoolean(TAG_MINI_PLAYER, isMiniPlayerVisible)
        outState.putInt(TAG_SELECTED_BNV_ITEM_ID, binding.bnvMain.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Fires for every touch, key or trackball event reaching the activity.
        postEvent(MainEvent.OnUserInteraction)
    }

    override fun onImmediateUpdateDenied() {
        Timber.d("#onImmediateUpdateDenied")
        // Closes the activity and removes its task from recents, so the app cannot be used after
        // the required update is refused.
        finishAndRemoveTask()
    }

    override fun onUpdateDownloaded() {
        Timber.d("#onUpdateDownloaded")
        // The snackbar button is the only path here to completeUpdate2; dismissing it leaves the
        // downloaded update unapplied.
        showSnackbar(
            getString(R.string.snackbar_download_completed_message),
            getString(R.string.snackbar_download_completed_btn),
            View.OnClickListener {
                reachAppUpdateManager.completeUpdate2()
            },
        )
    }

    override fun onDownloadProgress(bytesDownloaded: Long, totalBytesToDownload: Long) {
        Timber.d("#onDownloadProgress: %s out of %s.", bytesDownloaded, totalBytesToDownload)
    }

    /**
     * With no current media item nothing happens; otherwise mediaType comes from the item's
     * metadata extras and navigateToMedia ignores any type other than "podcast" or "textToSpeech".
     */
    override fun release() {
        audioPlayback.media?.let {
            val mediaId = it.mediaId
            val mediaType = it.mediaMetadata.extras?.getString("mediaType")
            Timber.tag("Media").d("navigateToMediaScreen, mediaId: $mediaId")
            navigateToMedia(mediaId, mediaType)
        }
    }

    override fun onFlow(flow: AppFlow) {
        flowDispatcher.navigate(flow)
    }

    override fun events(observer: Observer<MainEvent>): Disposable =
        eventSubject.subscribe(observer)

    /**
     * Public so code outside the activity can also feed events into the store.
     */
    fun postEvent(event: MainEvent) {
        eventSubject.onNext(event)
    }

    override fun showMessage(message: String) {
        // Unlike the two snackbar methods below, this one passes no anchor, so it is not placed
        // above the bottom bar.
        Snackbars.show(binding.clMain, null, message)
    }

    override fun showMessageWithAction(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener,
    ) {
        Snackbars.showDismissable(
            binding.clMain,
            binding.bnvMain,
            message,
            dismissBtnMessage,
            undoClickListener,
        )
    }

    fun showSnackbar(message: String, btnMessage: String, onBtnClicked: View.OnClickListener?) {
        Snackbars.showWithAction(
            binding.clMain,
            binding.bnvMain,
            message,
            btnMessage,
            onBtnClicked,
        )
    }

    /**
     * The listener is cleared again in releaseAppUpdate from onDestroy, which keeps the manager
     * from calling back into a destroyed activity.
     */
    private fun setupUpdateManager() {
        reachAppUpdateManager.checkForUpdate()
        reachAppUpdateManager.setListener(this@MainActivity)
    }

    private fun releaseAppUpdate() {
        reachAppUpdateManager.setListener(null)
        reachAppUpdateManager.destroy()
    }

    /**
     * Padding rule: right padding follows the system bar/IME inset and left and top keep their
     * values; bottom padding is 0 while the bottom bar is visible and the full bottom inset when
     * it is hidden, e.g. a 48 px bottom inset with the bar gone gives 48 px. The fragment callback
     * calls this again after each visibility change.
     */
    private fun setupMiniPlayerInsets() {
        binding.miniPlayer.mcvMiniPlayer.applyPaddings(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
        ) { insets ->
            val bottomNav = binding.bnvMain
            if (bottomNav.isVisible) {
                setPadding(paddingLeft, paddingTop, insets.right, 0)
            } else {
                setPadding(paddingLeft, paddingTop, insets.right, insets.bottom)
            }
        }
    }

    private fun setupBottomNavigation(
        navConfigOptions: UiState.NavConfig,
        savedInstanceState: Bundle?,
    ) {
        // The isInitialized guard makes the menu and controller setup run once per activity
        // instance.
        if (!::navController.isInitialized) {
            binding.bnvMain.menu.clear()

            with(binding.bnvMain) {
                // Clearing the view-level tint lets each item keep the tint list set on its own
                // icon below.
                itemIconTintList = null
            }

            // Inflate menu
            BottomNavItem
                .entries
                .filter {
                    when (it.menuId) {
                        NavigationIds.podcastFlow -> navConfigOptions.podcastsTab.isTabEnabled
                        NavigationIds.premiumFlow -> navConfigOptions.premiumTab.isTabEnabled
                        NavigationIds.puzzlesFlow -> navConfigOptions.puzzleTab.isTabEnabled
                        else -> true
                    }
                }
                .take(binding.bnvMain.maxItemCount)
                .forEachIndexed { index, navItem ->
                    val menu = binding.bnvMain.menu
                    menu.add(
                        GROUP_ID,
                        navItem.menuId,
                        index,
                        navItem.getTitle(this@MainActivity, navConfigOptions),
                    )
                    // The menu was cleared and items are added in order with order equal to index,
                    // so the item at position index is the one just added.
                    val menuItem = menu.getItem(index)
                    menuItem.icon = AppCompatResources.getDrawable(this@MainActivity, navItem.iconRes)
                    // Icons that opt out of tinting get a null tint list, which removes any tint
                    // from the drawable.
                    val tintList = if (navItem.shouldTint(this@MainActivity)) {
                        AppCompatResources.getColorStateList(
                            this@MainActivity,
                            R.color.main_activity_bottom_nav_colors,
                        )
                    } else {
                        null
                    }
                    menuItem.icon?.setTintList(tintList)
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }

            // The cast assumes frMainNavHost holds a NavHostFragment; anything else throws
            // ClassCastException.
            navController =
                (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController

            binding.bnvMain.setupBottomNav(navController) { menuItem ->
                onBottomNavItemSelected(menuItem)
            }

            flowDispatcher.setNavController(navController)

            // Only on recreation from saved state is the selected tab re-derived from the intent
            // extras, with a shortcut tracking event for shortcut intents.
            if (savedInstanceState != null) {
                Timber.d("onCreate, savedInstanceState != null, intent.extra -> ${intent.extras}")
                val selected = resolveSelectedMenuItem(intent.extras)
                binding.bnvMain.selectedItemId = selected

                if (isShortcutIntent(intent)) {
                    sendBottomNavEvent(selected)
                }
            }
        }
    }

    private fun attachMiniPlayer(isMiniPlayerDisplayed: Boolean) {
        // Keeps the existing fragment instance if one is already held.
        miniPlayerFragment = miniPlayerFragment ?: MiniPlayerControlsFragment()
        miniPlayerFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .setReorderingAllowed(true)
                .replace(
                    R.id.mcvMediaMiniPlayer,
                    it,
                )
            // A hidden fragment is still added, so later show calls only toggle visibility; when
            // displayed, the container is made visible and controls are shown without animation.
            if (!isMiniPlayerDisplayed) {
                transaction.hide(it)
            } else {
                binding.miniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
                showPlaybackControls(false)
            }
            transaction.commit()
        }
        // Removed again in onDestroy.
        lifecycle.addObserver(audioPlayback)
    }

    private fun onBottomNavItemSelected(menuItem: MenuItem) {
        // mapMenuItemToTab throws for item ids outside its six known tabs.
        postEvent(MainEvent.OnNavigationItemSelected(menuItem.mapMenuItemToTab()))
    }

    private fun requestAppRating() {
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    /**
     * Configures AppRate with the app label inserted into the title and message and calls monitor
     * on every onCreate; the dialog itself is only offered later by requestAppRating, which
     * onCreate calls only when the network is available.
     */
    private fun showRateDialog() {
        val appName = getString(applicationInfo.labelRes)
        val title = String.format(resources.getString(R.string.rate_title), appName)
        val message = String.format(resources.getString(R.string.rate_message), appName)

        AppRate
            .with(this)
            .setInstallDays(-1)
            .setLaunchTimes(30)
            .setRemindInterval(3)
            .setDebug(false)
            .setTitle(title)
            .setMessage(message)
            .monitor()
    }

    private fun setupStatusBar() {
        // Launched in lifecycleScope with the injected dispatcher, so the wait is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch(ioContext) {
            WindowInsetsTracker.awaitTopInset(binding.root.rootView)
        }
    }

    fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool?) {
        recyclerViewPool = pool
    }

    private fun setupRecyclerViewPool() {
        // A fresh pool per activity instance; onDestroy drops the reference again.
        setRecyclerViewPool(RecyclerView.RecycledViewPool())

        getRecyclerView()?.let { pool ->
            TeaserStyle
                .recyclingConfigs()
                .forEach {
                    // Capacity is keyed by the view type's ordinal, so adapters sharing this pool
                    // must use the same ordinal as their view type to get these limits.
                    pool.setMaxRecycledViews(
                        it.viewType.ordinal,
                        it.maxViews,
                    )
                }
        }
    }

    /**
     * This callback only runs for changes the activity declares it handles; every such change
     * recreates the activity unless a video player destination is showing, which keeps those
     * screens without recreation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentDestination = navController.currentDestination
        if (!isVideoPlayerFragment(currentDestination?.id)) {
            recreate()
        }
    }

    private fun navigateToTextToSpeech(articleId: String) {
        val link = AppLink.ExternalSingleArticle(articleId)
        navController.navigateToLink(
            link,
            navOptions {
                launchSingleTop = true
                restoreState = true
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = false
                    saveState = true
                }
            },
        )
    }

    private fun navigateToPodcast(mediaId: String) {
        val podcastId = AppLink.PodcastEpisodeFromMiniPlayer(mediaId)
        navController.navigateToLink(
            podcastId,
            navOptions {
                launchSingleTop = true
                restoreState = true
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = false
                    saveState = true
                }
            },
        )
    }

    private fun navigateToMedia(mediaId: String, mediaType: String?) {
        // A null or unknown mediaType does nothing.
        when (mediaType) {
            "podcast" -> navigateToPodcast(mediaId)
            "textToSpeech" -> navigateToTextToSpeech(mediaId)
        }
    }

    private fun handleMediaIntent(intent: Intent) {
        // Needs a nested "media" bundle with a non-null "mediaId"; "mediaType" may be missing, in
        // which case navigateToMedia does nothing.
        intent.extras?.getBundle("media")?.let {
            it.getString("mediaId")?.let { mediaId ->
                navigateToMedia(mediaId, it.getString("mediaType"))
            }
        }
    }

    private fun handleTopicIntent(intent: Intent) {
        // Without a "topicKey" extra nothing happens; a missing title becomes an empty string.
        intent.getStringExtra("topicKey")?.let { topicKey ->
            val activityTitle = intent.getStringExtra("activityTitle") ?: ""
            onFlow(AppFlow.SingleTopicFlow(topicKey, activityTitle))
            // Replacing the intent means later reads of this.intent see no shortcut extras, so the
            // topic is not opened a second time from the same intent.
            this.intent = Intent()
        }
    }

    private fun startUmpFlow() {
        umpNavigatable.refresh(false)
    }

    private fun registerFragmentCallbacks() {
        // Registered recursively (true), so views created by child fragments at any depth also
        // trigger this callback.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?,
            ) {
                // Every fragment view creation animates root layout changes with a slide from the
                // bottom, excluding the nav host and bottom bar.
                TransitionManager.beginDelayedTransition(
                    binding.root,
                    Slide(Gravity.BOTTOM)
                        .excludeTarget(R.id.frMainNavHost, true)
                        .excludeTarget(R.id.bnvMain, true),
                )
                // BaseNavFragment screens show the bar, excluded screens leave it as it is, and
                // all other fragments hide it; the insets are then recomputed for the new bar
                // state.
                when {
                    isBottomNavScreen(f) -> {
                        binding.bnvMain.setVisible()
                    }
                    !isMiniPlayerExcludedScreen(f) -> {
                        binding.bnvMain.setGone()
                    }
                }
                setupMiniPlayerInsets()
            }
        }, true)
    }

    private fun clearIntentData() {
        // Bitmask test on the launch flags: when the activity is relaunched from recents, the data
        // URI is dropped so later handling of this intent finds none.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.data = null
        }
        // Media intents are routed by their extras, so their data URI is dropped as well.
        if (intent.hasMediaExtra()) {
            intent.data = null
        }
    }

    private fun showPlaybackControls(withAnim: Boolean) {
        Timber.d("showPlaybackControls")
        // Already visible means nothing to do, which makes repeated displayed=true emissions
        // harmless.
        if (miniPlayerFragment?.isVisible == true) return

        miniPlayerFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(it).commit()
            binding.miniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
            fadeInView(binding.miniPlayer.mcvMiniPlayer)

            // Alpha is first set to 1 by fadeInView and, when animating, reset to 0 before sliding
            // in over the mini player height.
            if (withAnim) {
                binding.miniPlayer.mcvMiniPlayer.alpha = 0F
                val slideUp = resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                ViewAnimations.slideIn(binding.miniPlayer.mcvMiniPlayer, slideUp)
            }
        }
    }

    fun showPlaybackControlsAnimated() = showPlaybackControls(true)

    /**
     * Unlike showPlaybackControls, this runs its hide transaction even when the fragment is
     * already hidden.
     */
    fun hidePlaybackControls() {
        Timber.d("hidePlaybackControls")
        binding.miniPlayer.mcvMiniPlayer.visibility = View.GONE
        miniPlayerFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(it).commit()
        }
    }

    private fun fadeInView(view: View?) {
        view?.alpha = 1F
    }

    private fun updateMediaPlayerState(playerState: MediaPlayerState) {
        // Each emission of miniPlayerState picks show (animated) or hide from its displayed flag.
        if (playerState.displayed) {
            showPlaybackControlsAnimated()
        } else {
            hidePlaybackControls()
        }
    }

    private fun isShortcutIntent(intent: Intent): Boolean =
        ShortcutsManager.isShortcutIntent(intent)

    /**
     * Any item id other than the six listed throws IllegalStateException through error().
     */
    private fun MenuItem.mapMenuItemToTab(): NavItem = when (itemId) {
        NavigationIds.puzzlesFlow -> NavItem.PUZZLES
        NavigationIds.podcastFlow -> NavItem.PODCASTS
        NavigationIds.myNewsFlow -> NavItem.MY_NEWS
        NavigationIds.homeFeedFlow -> NavItem.HOME
        NavigationIds.premiumFlow -> NavItem.PREMIUM
        NavigationIds.myAccountFlow -> NavItem.SETTINGS
        else -> error("Unknown item")
    }

    private fun sendBottomNavEvent(menuItemId: Int) {
        // Only editFlow is tracked as EDIT_OPENED; every other id, e.g. podcastFlow from a
        // shortcut, is tracked as HOME_FEED_OPENED.
        val actionId = when (menuItemId) {
            NavigationIds.homeFeedFlow -> MainStore.ShortcutEvent.HOME_FEED_OPENED
            NavigationIds.editFlow -> MainStore.ShortcutEvent.EDIT_OPENED
            else -> MainStore.ShortcutEvent.HOME_FEED_OPENED
        }
        postEvent(MainEvent.TrackShortcuts(actionId))
    }

    private fun resolveSelectedMenuItem(extras: Bundle?): Int {
        // Keys are checked in this order and the first true one wins, e.g. extras with both
        // ".edit" and ".premium" true select editFlow; null extras or no true key select
        // homeFeedFlow.
        return extras?.let {
            when {
                it.getBoolean(".home_feed") -> NavigationIds.homeFeedFlow
                it.getBoolean(".my_news") -> NavigationIds.myNewsFlow
                it.getBoolean(".edit") -> NavigationIds.editFlow
                it.getBoolean(".premium") -> NavigationIds.premiumFlow
                it.getBoolean(".podcasts") -> NavigationIds.podcastFlow
                it.getBoolean(".puzzles") -> NavigationIds.puzzlesFlow
                else -> NavigationIds.homeFeedFlow
            }
        } ?: NavigationIds.homeFeedFlow
    }

    private fun Intent.hasMediaExtra(): Boolean {
        val extras = extras ?: return false
        // Both conditions are needed: a "media" bundle without a "mediaId" string does not count
        // as a media intent.
        return extras.containsKey("media") && extras.getBundle("media")?.getString("mediaId") != null
    }

    private fun isEmailVerificationScreen(): Boolean {
        // Reads the NavController's current destination, not the fragment passed to
        // isMiniPlayerExcludedScreen.
        val currentDestinationId = navController.currentDestination?.id
        return currentDestinationId != null && currentDestinationId == R.id.emailVerificationFragment
    }

    private fun isMiniPlayerExcludedScreen(fragment: Fragment): Boolean {
        return fragment is TopicFragment ||
            fragment is NavHostFragment ||
            fragment is DialogFragment ||
            fragment is MiniPlayerControlsFragment ||
            isEmailVerificationScreen()
    }

    private fun isVideoPlayerFragment(fragmentId: Int?): Boolean {
        // A null id, as when there is no current destination, matches neither and returns false.
        return fragmentId == R.id.defaultVideoPlayerFragment || fragmentId == R.id.youtubeFragment
    }

    private fun isBottomNavScreen(fragment: Fragment) =
        fragment is BaseNavFragment

    companion object {
        /**
         * Group id for every bottom navigation item added in setupBottomNavigation.
         */
        private const val GROUP_ID = 0

        private const val TAG_MINI_PLAYER = "miniPlayer"
        /**
         * Shared key between onSaveInstanceState and onRestoreInstanceState for the selected
         * bottom bar item.
         */
        private const val TAG_SELECTED_BNV_ITEM_ID = "selectedTab"
    }
}
