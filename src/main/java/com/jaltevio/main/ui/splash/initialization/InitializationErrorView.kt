/*
 * A full-screen status panel for initialization with three modes, chosen by an integer code:
 * hidden, loading (spinner plus text) and error (text plus retry button). Callers set the mode
 * through showErrorType, which stores the code and redraws through updateVisibility. Retry
 * switches to loading and notifies the registered RefreshListener.
 */
package com.jaltevio.main.ui.splash.initialization

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.resources.R
import com.jaltevio.main.databinding.InitializationErrorBinding

class InitializationErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
) {
    /**
     * Inflated without a parent and attached in init, so the layout's root becomes this
     * FrameLayout's only child.
     */
    private val binding = InitializationErrorBinding.inflate(LayoutInflater.from(context))
    private var refreshListener: RefreshListener? = null
    /**
     * Starts as ERROR_NONE, so the view is GONE right after construction.
     */
    private var errorType: Int = ERROR_NONE

    init {
        addView(binding.root)
        showErrorType(errorType)
    }

    /**
     * This method forces a manual retry.
     */
    private fun retry() {
        // Showing loading before calling the listener gives immediate feedback and hides the retry
        // button, so a second tap cannot arrive during the reload.
        showErrorType(ERROR_LOADING)
        refreshListener?.onRefresh()
    }

    private fun showErrorState() {
        visibility = View.VISIBLE
        binding.progressBar.isVisible = false
        binding.messageText.isVisible = true
        binding.retryButton.isVisible = true
        binding.messageText.text = context.getString(R.string.error_config_description)
        // The click listener is set again on every error display, replacing the previous one.
        binding.retryButton.setOnClickListener { retry() }
    }

    private fun hide() {
        visibility = View.GONE
    }

    private fun showLoadingState() {
        visibility = View.VISIBLE
        binding.progressBar.isVisible = true
        binding.messageText.isVisible = true
        binding.messageText.text = context.getString(R.string.loading_articles_bottom_text)
        binding.retryButton.isVisible = false
    }

    private fun updateVisibility() {
        when (errorType) {
            ERROR_NONE -> hide()
            ERROR_LOADING -> showLoadingState()
            ERROR_ERROR -> showErrorState()
            else -> throw IllegalArgumentException("Unknown error: $errorType")
        }
    }

    fun showErrorType(errorType: Int) {
        this.errorType = errorType
        updateVisibility()
    }

    interface RefreshListener {
        fun onRefresh()
    }

    fun setOnRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }

    companion object {
        /**
         * These values are the only codes updateVisibility accepts.
         */
        const val ERROR_NONE: Int = -1
        const val ERROR_LOADING: Int = 0
        const val ERROR_ERROR: Int = 1
    }
}
