package app.ui.components

import android.app.Activity
import android.view.View
import app.resources.StringRes
import app.resources.StyleRes
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt as h_2
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground as b_2
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal as c_2
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground as a_2
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal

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
        return h_2.Builder(activity, StyleRes.MaterialTapTargetPromptTheme)
            .setPromptBackground(background)
            .setPromptFocal(focal)
            .setTarget(target)
            .setPrimaryText(primaryText)
            .setSecondaryText(secondaryText)
            .create()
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
            focal = CirclePromptFocal(),
            primaryText = StringRes.feature_disc_add_topic_primary_text,
            secondaryText = StringRes.feature_disc_add_topic_secondary_text,
        ) ?: return false

        // Shows the prompt; true is returned once this has been called.
        prompt.show()
        return true
    }
}
