/*
 * Builds NavDirections for the single action to web content, carrying a WebContentType under the
 * key "webContentType". Callers use the companion's actionToWebContent, which defaults to
 * TERMS_AND_CONDITIONS. Each read of arguments packs the value into a new Bundle.
 */
package com.jaltevio.myaccount.ui.feedback

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable
import myaccount.R

class FeedbackFragmentDirections private constructor() {
  companion object {
      public fun actionToWebContent(
            webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS,
        ): NavDirections = ActionToWebContent(webContentType)
  }

  private class ActionToWebContent(
        public val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS,
    ) : NavDirections {
      public override
         val actionId: Int = R.id.actionToWebContent
      public override
         val arguments: Bundle
         get() {
            val result = Bundle()
            // The type check decides how the value is stored: as a Parcelable if the type
            // implements that interface, otherwise as a Serializable. If neither check passes, the
            // Bundle is returned empty.
            if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java)) {
               result.putParcelable("webContentType", this.webContentType as Parcelable)
            } else
            	if (Serializable::class.java.isAssignableFrom(WebContentType::class.java))
                {
               result.putSerializable("webContentType",
                   this.webContentType as Serializable)
               }

            return result
         }

      public override
         /**
          * Equality and hashCode depend only on webContentType, so two actions with the same type
          * are interchangeable. actionId is the same constant for every instance.
          */
         fun equals(other: Any?): Boolean {
         if (this === other) return true

               if (other !is ActionToWebContent) return false

               if (this.webContentType != other.webContentType) return false

            return true
         }

      public override
         fun hashCode(): Int{
               return this.webContentType.hashCode()
      }

      public override
         fun toString(): String = "ActionToWebContent(webContentType=${this.webContentType})"
  }
}
