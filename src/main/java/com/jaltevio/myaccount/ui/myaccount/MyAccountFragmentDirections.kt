/*
 * Builds navigation directions for the account screen: each factory returns a NavDirections
 * holding a fixed action id, and only the web-content route also carries an argument, packed into
 * a Bundle under the key webContentType. The constructor is private, so callers get directions
 * only through the companion factories.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import resources.R
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable

class MyAccountFragmentDirections private constructor() {
  private data class ActionToWebContent(
    val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
  ) : NavDirections {
    /**
     * Built anew on each read; the class check puts the value as Parcelable when WebContentType
     * implements it, else as Serializable, and returns an empty Bundle if it is neither.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
        result.putParcelable("webContentType", this@ActionToWebContent.webContentType as
            Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
        result.putSerializable("webContentType", this@ActionToWebContent.webContentType as
            Serializable)
      }
      return result
    }

    override val actionId = R.id.actionToWebContent
  }

  companion object {
    /**
     * Wraps the given content type; because ActionToWebContent is a data class, two calls with the
     * same type give equal directions.
     */
    fun actionToWebContent(webContentType: WebContentType): NavDirections =
        ActionToWebContent(webContentType)

    fun appThemeSettings(): NavDirections = ActionOnlyNavDirections(R.id.actionToAppThemeSettings)

    fun articlesReadHistory(): NavDirections =
        ActionOnlyNavDirections(R.id.actionToArticlesReadHistory)

    fun editMyAccount(): NavDirections = ActionOnlyNavDirections(R.id.actionToEditMyAccount)

    fun deleteAccount(): NavDirections = ActionOnlyNavDirections(R.id.actionToDeleteAccount)

    fun myComments(): NavDirections = ActionOnlyNavDirections(R.id.actionToMyComments)

    fun myPrivacy(): NavDirections = ActionOnlyNavDirections(R.id.actionToMyPrivacy)

    fun feedback(): NavDirections = ActionOnlyNavDirections(R.id.actionToFeedback)

    fun accessibilitySettings(): NavDirections =
        ActionOnlyNavDirections(R.id.actionToAccessibilitySettings)

    fun devOptions(): NavDirections = ActionOnlyNavDirections(R.id.actionToDevOptions)

    /**
     * Uses an action id separate from devOptions, so the two factories lead to different
     * destinations.
     */
    fun devOptionsCompose(): NavDirections = ActionOnlyNavDirections(R.id.actionToDevOptionsCompose)

    fun appDetails(): NavDirections = ActionOnlyNavDirections(R.id.actionToAppDetails)

    fun myNewsletters(): NavDirections = ActionOnlyNavDirections(R.id.actionToMyNewsletters)
  }
}
