package app.ui.components

import android.app.Activity
import android.view.View
import app.resources.StringRes
import app.resources.StyleRes
import m80.h_2
import n80.b_2
import n80.c_2
import o80.a_2

object TapTargetPrompts {

    /**
     * Builds (but does NOT show) a TapTargetPrompt instance.
     * Returns null if the prompt could not be created.
     */
    fun buildPrompt(
        activity: Activity,
        target: View?,
        background: b_2,
        focal: c_2,
        primaryText: Int,
        secondaryText: Int
    ): h_2? {
        // Theme, visuals, target and both texts are set before the final build call.
        return h_2.g_2(activity, StyleRes.MaterialTapTargetPromptTheme)
            .Q(background)
            .R(focal)
            .T(target)
            .P(primaryText)
            .S(secondaryText)
            .a()
    }

    /**
     * Shows the add-topic prompt on the given view; returns false if it could not be built.
     */
    fun showTopicPrompt(
        activity: Activity,
        view: View?
    ): Boolean {
        // A null from the builder means the prompt could not be created, and the method reports
        // false without showing anything.
        val prompt = buildPrompt(
            activity = activity,
            target = view,
            background = a_2(),
            focal = p80.a_2(),
            primaryText = StringRes.feature_disc_add_topic_primary_text,
            secondaryText = StringRes.feature_disc_add_topic_secondary_text,
        ) ?: return false

        // Shows the prompt; true is returned once this has been called.
        prompt.u()
        return true
    }
}
