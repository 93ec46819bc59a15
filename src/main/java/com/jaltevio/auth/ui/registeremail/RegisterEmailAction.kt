/*
 * Lists the actions the email registration screen can dispatch. Each is a data class carrying its
 * own payload: a saved-state Bundle that may be null, field values, a page index, an SSO origin or
 * a marketing choice.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import auth.FieldValue
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin

sealed class RegisterEmailAction {
    data class InitValues(val initValues: Bundle?) : RegisterEmailAction()
    data class StoreValues(val values: List<FieldValue>) : RegisterEmailAction()
    data class InitPage(val page: Int) : RegisterEmailAction()
    data class FillFields(val ssoEventOrigin: SsoEventOrigin): RegisterEmailAction()
    data class RegisterClicked(val values: List<FieldValue>) : RegisterEmailAction()
    data class SetMarketingPreferences(val marketingPreferenceSelection: MarketingPreferenceSelection): RegisterEmailAction()
}
