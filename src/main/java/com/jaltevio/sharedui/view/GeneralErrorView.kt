/*
 * Builds its children in code rather than from a layout: a centred spinner, and a centred group
 * holding a message and a try-again button, stacked in one frame. A single integer state drives
 * all visibility through setState. A try-again click goes through that same path first, then calls
 * whichever refresh lambda was registered last.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.solrodor.news.R

/**
 * Full-screen placeholder shown in place of a list: a spinner while loading, or a message with a
 * "try again" button when loading failed. States: -1 hidden, 0 loading, 1 no network, 2 unknown
 * error. "Try again" shows the spinner and calls the refresh listener.
 */
class GeneralErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)

    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    private val tryAgain = Button(context).apply { setText(R.string.general_error_try_again) }

    private val errorGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(message)
        addView(tryAgain)
    }

    private var state = -1

    /**
     * Holds only the most recent listener. The interface overload wraps its callback into this
     * same lambda, so the two setters replace each other.
     */
    private var onRefresh: (() -> Unit)? = null

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        tryAgain.setOnClickListener {
            setState(0)
            onRefresh?.invoke()
        }
        // Starts hidden, so the view takes no space until a screen asks for a state.
        setState(-1)
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefresh = listener
    }

    /** The refresh callback of screens that implement it (web content). */
    fun interface OnRefreshListener {
        fun onRefresh()
    }

    fun setOnRefreshListener(listener: OnRefreshListener) = setOnRefreshListener(listener::onRefresh)

    fun showErrorType(type: Int) = setState(type)

    fun isLoading(): Boolean = state == 0

    fun setState(newState: Int) {
        state = newState
        visibility = if (newState < 0) View.GONE else View.VISIBLE
        progress.visibility = if (newState == 0) View.VISIBLE else View.GONE
        errorGroup.visibility = if (newState > 0) View.VISIBLE else View.GONE
        // The message text is set on every call, even when the view is hidden or loading. Any
        // positive state other than 1 shows the generic error text, for example 2 or 5.
        message.setText(
            if (newState == 1) R.string.trinity_mirror_error_no_connection else R.string.trinity_mirror_error_generic_error
        )
    }
}
