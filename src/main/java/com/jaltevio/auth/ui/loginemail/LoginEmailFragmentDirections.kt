/*
 * Builds the navigation action from the email login screen to the forgot-password screen, carrying
 * the email and the back-button flag. Because the constructor is private, the companion factory is
 * the only way to get it.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import androidx.navigation.NavDirections
import resources.ViewIds

public class LoginEmailFragmentDirections private constructor() {
  private class ActionForgotPassword(
    public val email: String,
    public val displayBackButton: Boolean
  ) : NavDirections {
    public override val actionId: Int = ViewIds.actionForgotPassword

    /**
     * A new Bundle is built on each read, with the values stored under the keys "email" and
     * "displayBackButton".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putBoolean("displayBackButton", this.displayBackButton)
        return result
      }

    /**
     * Two actions are equal when both the email and the flag match.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionForgotPassword) return false

      if (email != other.email) return false
      if (displayBackButton != other.displayBackButton) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = email.hashCode()
      result = 31 * result + displayBackButton.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionForgotPassword(email=${email}, displayBackButton=${displayBackButton})"
    }
  }

  public companion object {
    public fun actionForgotPassword(email: String, displayBackButton: Boolean): NavDirections =
        ActionForgotPassword(email, displayBackButton)
  }
}
