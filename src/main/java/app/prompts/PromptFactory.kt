/*
 * Creates an optional b_2 prompt from a nullable prompt type.
 */
package app.prompts

import com.onesignal.inAppMessages.internal.prompt.impl.b_2

interface PromptFactory {
    fun createPrompt(promptType: String?): b_2?
}
