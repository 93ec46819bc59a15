/*
 * Gson model of the consent response. The forms list may be null, while events is declared
 * non-null.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * One active consent configuration: its forms (each with consent options) and the events they
 * are asked at.
 */
data class ConsentFormsResponse(
    @SerializedName("ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @SerializedName("Events") val events: List<Event>,
) {
    /**
     * The JSON "Consents" list is read into contents.
     */
    data class RemoteConsentForm(@SerializedName("Consents") val contents: List<Content>)

    data class Content(@SerializedName("ConsentId") val consentId: String)

    data class Event(@SerializedName("IsCustom") val isCustom: Boolean, @SerializedName("Name") val name: String)
}
