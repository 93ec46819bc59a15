/*
 * Shows one photo full screen, loaded with Glide, with an optional description that fades in and
 * then out. The photo comes from the navigation arguments. An empty description hides the text
 * view, leaves taps unconsumed and skips every fade. onStart starts the fade pair and onStop ends
 * it; a single tap or the bars becoming visible again restarts it. Inset callbacks shift the close
 * button and description margins, while back press and the close button both pop the navigation
 * back stack.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.resources.BackPressHandler
import app.resources.ImmersiveFragment
import com.bumptech.glide.Glide
import com.jaltevio.gallery.R
import app.gallery.binding.PhotoDetailItemBinding
import app.view.extensions.isDarkMode
import app.view.extensions.viewBinding
import app.ui.components.WindowInsetsHelper
import windowinsets.animatePaddings
import windowinsets.applyPaddings
import java.util.concurrent.TimeUnit

class PhotoGallerySinglePhotoFragment : ImmersiveFragment(R.layout.fragment_photo_gallery_single_photo) {

    private val stateHelper = BackPressHandler()
    private val binding by viewBinding(PhotoDetailItemBinding::bind)

    /**
     * Holds the parsed navigation arguments, and its photo is read by setupViews and
     * hasDescription.
     */
    private val viewModel: PhotoGallerySinglePhotoFragmentArgs by navArgs()
    /**
     * Both animators are built lazily on the first startAnimations call, targeting the alpha of
     * the description view that exists at that time.
     */
    private val hideAnimator: ObjectAnimator by lazy { createHideAnimator() }
    private val showAnimator: ObjectAnimator by lazy { createShowAnimator() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsetListeners()
        setupViews()
        registerBackCallback(activity, lifecycle) { navigateBack() }
    }

    private fun applyInsetListeners() {
        with(binding.ivClose) {
            // The first callback gets insets for system bars plus display cutout, and the animated
            // one gets system bars only.
            val title = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            applyPaddings(title) { windowInsets -> applyCloseInsets(this, windowInsets) }
            animatePaddings(WindowInsetsCompat.Type.systemBars()) { windowInsets ->
                animateCloseInsets(
                    this,
                    windowInsets
                )
            }
        }
        with(binding.tvPhotoDescription) {
            val title = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            applyPaddings(title) { windowInsets ->
                applyDescriptionInsets(this, windowInsets)
            }
            animatePaddings(WindowInsetsCompat.Type.systemBars()) { windowInsets ->
                animateDescriptionInsets(
                    this,
                    windowInsets
                )
            }
        }
    }

    private fun applyDescriptionInsets(view: View, insets: Insets) {
        // Margins are changed rather than padding, so the description keeps clear of the side and
        // bottom insets.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = insets.left
            rightMargin = insets.right
            bottomMargin = insets.bottom
        }
    }

    private fun animateDescriptionInsets(view: View, insets: Insets) {
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = insets.left
            rightMargin = insets.right
            bottomMargin = insets.bottom
        }
    }

    private fun applyCloseInsets(view: View, insets: Insets) {
        // Only the top and right margins follow the insets, and the left and bottom margins keep
        // their layout values.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = insets.top
            rightMargin = insets.right
        }
    }

    private fun animateCloseInsets(view: View, insets: Insets) {
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = insets.top
            rightMargin = insets.right
        }
    }

    /**
     * This is recomputed on every read. An empty description makes each caller skip the text view
     * and the animations.
     */
    private val hasDescription: Boolean
        get() = viewModel.photo.description.isNotEmpty()

    private fun createShowAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.tvPhotoDescription, "alpha", 0f, 1f).apply {
            duration = 500
        }
    }

    /**
     * On the timeline from startAnimations, the fade-in runs from 0 to 500 ms and the fade-out
     * waits 2000 ms, then runs until 3000 ms. The text therefore stays fully opaque for about 1.5
     * s.
     */
    private fun createHideAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.tvPhotoDescription, "alpha", 1f, 0f).apply {
            duration = 1000
            startDelay = FADE_OUT_DELAY_MILLIS
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    fun registerBackCallback(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        onBackPressed: () -> Unit,
    ) {
        // The activity may be null here because the fragment passes its nullable activity
        // property; the callback itself only pops the back stack.
        stateHelper.bind(activity, lifecycle, onBackPressed)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        val photo = viewModel.photo
        Glide.with(binding.ivImage.context).load(photo.url).fitCenter().into(binding.ivImage)
        // A single tap is consumed only when a description exists, and returning false otherwise
        // leaves the tap unhandled.
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val hasDescription = this@PhotoGallerySinglePhotoFragment.hasDescription
                if (hasDescription) {
                    startAnimations()
                }
                return hasDescription
            }
        })
        binding.ivImage.setOnTouchListener { _, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
        }
        with(binding.tvPhotoDescription) {
            visibility =
                if (hasDescription) View.VISIBLE else View.GONE
            text = photo.description
        }
        binding.ivClose.setOnClickListener {
            navigateBackOnClick()
        }
    }

    private fun navigateBackOnClick() {
        findNavController().popBackStack()
    }

    private fun startAnimations() {
        // Each animator starts only when it is not already running, so repeated taps do not
        // restart a fade midway.
        if (!showAnimator.isRunning) {
            showAnimator.start()
        }
        if (!hideAnimator.isRunning) {
            hideAnimator.start()
        }
    }

    private fun stopAnimations() {
        // end() jumps a running animator to its final alpha instead of freezing it at an
        // intermediate value.
        if (showAnimator.isRunning) {
            showAnimator.end()
        }
        if (hideAnimator.isRunning) {
            hideAnimator.end()
        }
    }

    override fun onPause() {
        // This restores light status bars unless isDarkMode() is true, while onResume turns them
        // off for as long as the photo is shown.
        WindowInsetsHelper.setLightStatusBars(requireActivity().window, !requireActivity().isDarkMode())
        super.onPause()
    }

    override fun onResume() {
        WindowInsetsHelper.setLightStatusBars(requireActivity().window, false)
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        if (hasDescription) {
            startAnimations()
        }
    }

    override fun onStop() {
        if (hasDescription) {
            stopAnimations()
        }
        super.onStop()
    }

    override fun onImmersiveChanged(isVisible: Boolean) {
        // The isStarted() check keeps the bars reappearing between onStop and the next onStart
        // from starting the fade.
        if (isVisible && hasDescription && isStarted()) {
            startAnimations()
        }
    }

    companion object {
        /**
         * This is 2000 ms, used as the start delay of the hide animator.
         */
        private val FADE_OUT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2)
    }
}
