/*
 * Configures the LoginRadius SDK from SsoConfig values plus a fixed callback URL; AuthModule calls
 * it whenever the SDK does not yet validate.
 */
package app.auth.di

import auth.SsoConfig
import com.loginradius.androidsdk.helper.LoginRadiusSDK

fun initializeSdk(ssoConfig: SsoConfig) {
    LoginRadiusSDK.Initialize().apply {
        setApiKey(ssoConfig.apiKey)
        setSiteName(ssoConfig.siteName)
        setVerificationUrl(ssoConfig.verificationUrl)
        setResetPasswordUrl(ssoConfig.forgotPasswordUrl)
        setCallback("https://auth.publisher.example:443/socialauth/validate.sauth")
    }
}
