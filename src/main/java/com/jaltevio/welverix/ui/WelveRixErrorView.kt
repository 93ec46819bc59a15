/*
 * A FrameLayout that shows one of three states chosen by an integer: hidden, a loading screen with
 * a recolored Lottie animation, or an error screen with a try-again button. Callers drive it
 * through setErrorTypeAndRender, which stores the type and then calls render, and render
 * dispatches to hideView, showLoading or showError. Tapping try again switches to loading first
 * and then calls the registered OnTryAgainListener. Any later setErrorTypeAndRender call from the
 * listener decides what is shown next.
 */
package com.jaltevio.welverix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.IntDef
import app.brand.ids.BrandColorRes
import app.resources.ids.ColorRes
import app.resources.ids.RawRes
import app.resources.ids.StringRes
import app.view.dimensions.Dimensions
import app.view.extensions.setupLottieAnimation
import app.view.lottie.LayerColorRule
import app.view.lottie.LottieColorConfig
import app.view.lottie.PlayerLayerRule
import app.view.lottie.TextLayerRule
import binding.welverix.WelveRixErrorBinding

public class WelveRixErrorView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    // Inflated without a parent, so init attaches it with addView using default FrameLayout layout
    // params.
    private val binding: WelveRixErrorBinding = WelveRixErrorBinding.inflate(LayoutInflater.from(context))

    private var listener: OnTryAgainListener? = null

    @ErrorType
    private var errorType: Int

    init {
        errorType = NONE
        addView(binding.root)
        // Starting from NONE, the first render sets the view GONE, so it takes no space until a
        // caller picks loading or error.
        setErrorTypeAndRender(errorType)
    }

    private fun retry() {
        // Loading is set before the callback so that a listener which synchronously sets ERROR or
        // NONE has the final say. With the order swapped, loading would overwrite the listener's
        // choice.
        setErrorTypeAndRender(LOADING)

        listener?.onTryAgain()
    }

    // A new config is built on every showLoading call. Each rule ties named layers of the
    // animation to a color resource.
    private fun buildAnimationConfig(): LottieColorConfig {
        return LottieColorConfig(
            listOf(
                LayerColorRule("yellow circle", "Ellipse 1", "Fill 1", ColorRes.color_brand_fill_50_transparency),
                LayerColorRule("**", "story-01", "**", BrandColorRes.BrandLayer_Fill),
                LayerColorRule("**", "story-01 frozen", "**", BrandColorRes.BrandLayer_Fill),
                LayerColorRule("TEXT", "Group 7", "Fill 1", ColorRes.color_brand_fill_80_transparency),
                LayerColorRule("TEXT", "Group 13", "Fill 1", ColorRes.color_brand_fill_60_transparency),
                LayerColorRule("IMAGE", "Group 3", "Fill 1", BrandColorRes.BrandLayer_Fill),
                LayerColorRule("IMAGE", "Group 4", "Fill 1", ColorRes.color_brand_fill_80_transparency),
                LayerColorRule("IMAGE", "Group 5", "Fill 1", ColorRes.color_brand_fill_10_transparency),
                LayerColorRule("IMAGE", "Group 6", "Fill 1", ColorRes.color_brand_fill_60_transparency),
            ),
            listOf(
                PlayerLayerRule("PLAYER", "Group 1", "Group 14", "Fill 1", targetRes = BrandColorRes.BrandLayer_Fill),
                PlayerLayerRule("PLAYER", "Group 2", "Group 14", "Fill 1", ColorRes.color_brand_fill_60_transparency),
            ),
            listOf(
                TextLayerRule(
                    layer = "TEXT",
                    parent = "Group",
                    imageLayer = "Fill 1",
                    fallbackDimensions = Dimensions(8, 12),
                    targetRes = BrandColorRes.BrandLayer_Fill,
                ),
            ),
        )
    }

    private fun showError() {
        visibility = VISIBLE
        binding.errorImage.visibility = VISIBLE
        binding.loadingAnimation.visibility = GONE
        binding.errorTitle.text = resources.getString(StringRes.error_title)
        binding.errorDescription.text = resources.getString(StringRes.error_description)
        binding.tryAgainButton.visibility = VISIBLE
        // The click listener is attached only here, and the button is GONE while loading, so retry
        // can be reached only from the error state.
        binding.tryAgainButton.setOnClickListener { retry() }
    }

    private fun hideView() {
        visibility = GONE
    }

    private fun showLoading() {
        visibility = VISIBLE
        binding.loadingAnimation.setupLottieAnimation(
            rawRes = RawRes.news_digest_loading_lottie_animation,
            lottieKeysParams = buildAnimationConfig(),
        )
        binding.errorImage.visibility = GONE
        binding.loadingAnimation.visibility = VISIBLE
        binding.errorTitle.text = resources.getString(StringRes.loading_title)
        binding.errorDescription.text = resources.getString(StringRes.loading_description)
        binding.tryAgainButton.visibility = GONE
    }

    // @ErrorType is a source-only lint check, so any int can arrive. For example,
    // setErrorTypeAndRender(2) stores 2 and then throws IllegalArgumentException("Unknown error:
    // 2").
    private fun render() {
        when (errorType) {
            NONE -> hideView()
            ERROR -> showError()
            LOADING -> showLoading()
            else -> throw IllegalArgumentException("Unknown error: $errorType")
        }
    }

    /**
     * Use this when you want to know when to attempt to reload data/content
     */
    public fun setOnTryAgainListener(listener: OnTryAgainListener?) {
        // Passing null removes the callback; retry still switches the view to loading.
        this.listener = listener
    }

    private fun setErrorType(@ErrorType errorType: Int) {
        this.errorType = errorType
    }

    public fun setErrorTypeAndRender(@ErrorType errorType: Int) {
        setErrorType(errorType)
        render()
    }

    /**
     * Interface definition to callback when trying to display data or content after an error view is displayed
     */
    public interface OnTryAgainListener {
        public fun onTryAgain()
    }

    internal companion object {
        /**
         * These constants are private, so code outside this class passes the raw values: -1 hides
         * the view, 0 shows loading and 1 shows the error.
         */
        private const val NONE = -0x1
        private const val LOADING = 0x0
        private const val ERROR = 0x1

        @IntDef(NONE, ERROR, LOADING)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ErrorType
    }
}
