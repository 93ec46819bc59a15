/*
 * Shows a full-screen, swipeable pager of photos taken from the navigation arguments, opening at
 * the given position, with a "Photo N of M" counter that fades in and then out. System bars are
 * hidden one second after the view is created or the window gains focus: a main-looper handler
 * message with what 0 triggers onHidden, and losing focus cancels that message. The fragment
 * passes itself to the pager adapter as PhotoVisibilityListener, so onShown, onHidden and
 * onScaleChanged are its entry points for bar visibility and zoom. Page scrolls move a replaceable
 * idling resource, and back press pops the navigation stack.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.resources.BackPressHandler
import com.jaltevio.domain.model.content.ImageContent
import dagger.hilt.android.AndroidEntryPoint
import app.gallery.binding.FragmentPhotoDetailBinding
import app.gallery.testing.GalleryIdlingResource
import app.gallery.testing.GalleryIdlingResourceImpl
import galleryresources.GalleryLayouts
import java.util.Locale
import app.view.extensions.viewBinding

@AndroidEntryPoint
class PhotoDetailFragment :
    BaseGalleryFragment(
        fragmentContentLayout = GalleryLayouts.fragment_photo_detail,
    ),
    PhotoVisibilityListener {

    private val backPressHandler = BackPressHandler()

    private val binding by viewBinding(FragmentPhotoDetailBinding::bind)

    /**
     * These are navigation arguments, not a ViewModel; photos and position are read from them in
     * onViewCreated.
     */
    private val viewModel by navArgs<PhotoDetailFragmentArgs>()

    /**
     * Stays null until onViewCreated copies the photos, and pageLabel returns an empty string
     * while it is null or empty.
     */
    private var images: ArrayList<ImageContent>? = null

    /**
     * The page callback increments this when a scroll starts from idle and releases it when
     * scrolling returns to state 0.
     */
    var galleryIdlingResource: GalleryIdlingResource = GalleryIdlingResourceImpl

    // Hides the system bars when the delayed message arrives
    private val hideHandler = object : Handler(Looper.getMainLooper()) {
        // The message contents are not read; any delivered message hides the bars, and only what 0
        // is ever posted.
        override fun handleMessage(ignored: Message) {
            onHidden()
        }
    }
    private val decorView by lazy {
        requireActivity().window.decorView
    }

    /**
     * Built lazily on first use, so it needs a bound view; each later start reuses the same
     * animator.
     */
    private val fadeOutAnimator by lazy {
        ObjectAnimator.ofFloat(binding.tvFragmentDetailCounter, "alpha", 1f, 0f).apply {
            duration = 1000
            startDelay = 1000
        }
    }

    private val fadeInAnimator by lazy {
        ObjectAnimator.ofFloat(binding.tvFragmentDetailCounter, "alpha", 0f, 1f).apply {
            duration = 500
            startDelay = 0
        }
    }

    /**
     * Both animators start together: the fade-in runs at once over half a second, and the
     * fade-out begins after a one-second delay; the counter reappears, then fades out over one
     * second.
     */
    private fun startFadeAnimators() {
        fadeInAnimator.start()
        fadeOutAnimator.start()
    }

    private fun cancelHideDelay() {
        // Removes every what 0 message, which covers everything scheduleHide posts.
        hideHandler.removeMessages(0)
    }

    private fun scheduleHide() {
        // Cancelling first keeps a single pending hide, and its one-second delay counts from the
        // latest call.
        cancelHideDelay()
        hideHandler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * Position is zero-based: with 5 images, position 0 gives "Photo 1 of 5".
     */
    private fun pageLabel(position: Int): String = if (images.isNullOrEmpty().not()) {
        String.format(Locale.getDefault(), "Photo %1\$d of %2\$d", position + 1, images!!.size)
    } else {
        ""
    }

    private fun setupPager(images: ArrayList<ImageContent>?, position: Int) {
        // Requires a non-null list; the only caller passes the list built from the arguments just
        // before.
        val adapter = PhotoPagerAdapter(this@PhotoDetailFragment, images!!, this)
        binding.vpFragmentPhotoDetail.adapter = adapter
        // false jumps without a smooth scroll. The callback is registered afterwards, so this
        // first selection does not run onPageSelected.
        binding.vpFragmentPhotoDetail.setCurrentItem(position, false)
        binding.vpFragmentPhotoDetail.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Incrementing only from idle makes a busy period count once, however many state
                // changes it passes through.
                if (galleryIdlingResource.counter.isIdleNow) {
                    galleryIdlingResource.increment()
                }
                if (state == 0) {
                    galleryIdlingResource.release()
                }
            }

            override fun onPageSelected(position: Int) {
                binding.tvFragmentDetailCounter.text = pageLabel(position)
                startFadeAnimators()
            }
        })
    }

    private fun setupSystemUi() {
        // false turns off the light-status-bar appearance, so the status bar icons are drawn
        // light.
        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).isAppearanceLightStatusBars = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later, the counter fades in whenever the dispatched insets report the
            // navigation bar as visible; the default insets are returned so normal dispatch
            // continues.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)

                if (defaultInsets.isVisible(WindowInsets.Type.navigationBars())) {
                    startFadeAnimators()
                }

                defaultInsets
            }
        } else {
            // Before API 30, a cleared HIDE_NAVIGATION flag means the navigation bar has come
            // back.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    startFadeAnimators()
                }
            }
        }
        // Shows the bars now; the hide scheduled in onViewCreated fires one second later.
        onShown()
    }

    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) {
            scheduleHide()
        } else {
            cancelHideDelay()
        }
    }

    private fun observeWindowFocus(view: View) {
        // The listener lands on the window's tree observer; onDestroyView removes it from there.
        view.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusListener)
    }

    fun addBackPressCallback(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        backPressHandler.bind(activity, lifecycle, onBackPressed)
    }

    override fun onShown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content keeps drawing behind the bars in both the shown and hidden states.
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
        } else {
            // FULLSCREEN stays set, so the status bar remains hidden and only the navigation bar
            // returns, as in the API 30 branch.
            decorView.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    override fun onHidden() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            val windowInsetsController = decorView.windowInsetsController
            // Configure the behavior of the hidden system bars
            windowInsetsController?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // Hide both the status bar and the navigation bar
            windowInsetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            // IMMERSIVE keeps the bars hidden through ordinary touches until the user swipes from
            // an edge.
            decorView.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
        }
    }

    override fun onScaleChanged(scale: Float) {
        // A scale above 1 means zoomed in, so paging is disabled and the counter is hidden; 1 or
        // below restores both.
        if (scale > 1) {
            binding.vpFragmentPhotoDetail.isUserInputEnabled = false
            binding.tvFragmentDetailCounter.visibility = View.GONE
        } else {
            binding.vpFragmentPhotoDetail.isUserInputEnabled = true
            binding.tvFragmentDetailCounter.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Removes the listener from the decor view's observer, where it was registered. Otherwise
        // it would outlive the view and keep scheduling hides.
        decorView.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops a pending hide so that onHidden, which calls requireActivity, cannot run after the
        // fragment is gone.
        cancelHideDelay()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeWindowFocus(view)
        // The hide is queued before the bars are shown, so they appear now and disappear one
        // second later.
        scheduleHide()
        setupSystemUi()

        val position = viewModel.position
        images = viewModel.photos.toCollection(ArrayList())

        // Set here because the page callback does not fire for the initial item.
        binding.tvFragmentDetailCounter.text = pageLabel(position)
        setupPager(images, position)

        startFadeAnimators()

        // Set up handling for back presses
        addBackPressCallback(activity, lifecycle) {
            findNavController().popBackStack()
        }
    }

    companion object
}
