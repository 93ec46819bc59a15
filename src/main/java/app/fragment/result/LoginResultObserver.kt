/*
 * Passes login outcomes between fragments through the Fragment Result API under one request key.
 * observe stores a fragment and listener and adds this observer to a lifecycle, so onCreate
 * registers a result listener on that fragment. The request methods publish user info and an SSO
 * origin. dispatchResult turns an incoming bundle into onError or onSignedIn.
 */
package app.fragment.result

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.time2.VersionCheck
import auth2.AuthEventListener
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo

class LoginResultObserver : DefaultLifecycleObserver {

    private var callback: AuthEventListener? = null
    private var fragment: Fragment? = null

    private fun handleLoginResult(requestKey: String, result: Bundle) {
        dispatchResult(requestKey, result)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        fragment?.apply {
            setFragmentResultListener(LOGIN_REQUEST_KEY) { requestKey, bundle ->
                handleLoginResult(requestKey, bundle)
            }
        }
    }

    /**
     * A second call replaces the stored fragment and callback. Adding the observer to a lifecycle
     * already past CREATED still delivers onCreate, because AndroidX Lifecycle brings a new
     * observer up to the current state.
     */
    fun observe(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        this.fragment = fragment
        this.callback = callback
        lifecycle.addObserver(this)
    }

    fun dispatchResult(requestKey: String, result: Bundle) {
        // Uses the class-typed getParcelable when VersionCheck.isAtLeast(33) holds and the untyped
        // overload otherwise. A missing key yields null, which selects the sign-in branch below.
        fun lookupException(key: String): AuthException? {
            return if (VersionCheck.isAtLeast(33)) {
                result.getParcelable(key, AuthException::class.java)
            } else {
                result.getParcelable(key)
            }
        }
        // Bundles under any other request key are ignored.
        if (requestKey == LOGIN_REQUEST_KEY) {
            // An exception entry takes priority, and when it is present, user info and origin are
            // never read. Bundles built by requestLogin or requestLoginFromManager carry no
            // exception entry, so they always reach the sign-in branch.
            when (val exception = lookupException(LOGIN_EXCEPTION)) {
                null -> {
                    val userInfo: UserInfo? = if (VersionCheck.isAtLeast(33)) {
                        result.getParcelable(
                            LOGIN_REQUEST_USER_INFO_KEY,
                            UserInfo::class.java
                        )
                    } else {
                        result.getParcelable(LOGIN_REQUEST_USER_INFO_KEY)
                    }
                    val origin: SsoEventOrigin = if (VersionCheck.isAtLeast(33)) {
                        result.getParcelable(
                            SSO_EVENT_ORIGIN_KEY,
                            SsoEventOrigin::class.java
                        )
                    } else {
                        // Unlike user info, the origin is required. A bundle without it makes the
                        // !! throw before the callback is reached.
                        result.getParcelable(SSO_EVENT_ORIGIN_KEY)
                    }!!
                    // With a null callback or no user info the result is dropped without error.
                    callback?.onSignedIn(userInfo ?: return, origin)
                }

                else -> {
                    callback?.onError(exception)
                }
            }
        }
    }

    /**
     * Fragment.setFragmentResult publishes on the fragment's parent FragmentManager, so the
     * listener must be registered from a fragment sharing that manager. A null fragment sends
     * nothing.
     */
    fun requestLogin(fragment: Fragment?, userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
        fragment?.setFragmentResult(
            requestKey = LOGIN_REQUEST_KEY,
            result = bundleOf(
                LOGIN_REQUEST_USER_INFO_KEY to userInfo,
                SSO_EVENT_ORIGIN_KEY to ssoEventOrigin
            )
        )
    }

    fun requestLoginFromManager(
        fragmentManager: FragmentManager?, userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin,
    ) {
        // Sends the same payload as requestLogin, but sets it directly on the given manager. A
        // null manager sends nothing.
        fragmentManager?.setFragmentResult(
            LOGIN_REQUEST_KEY,
            bundleOf(
                LOGIN_REQUEST_USER_INFO_KEY to userInfo,
                SSO_EVENT_ORIGIN_KEY to ssoEventOrigin
            )
        )
    }

    companion object {
        private const val LOGIN_REQUEST_KEY = "login_request"
        private const val LOGIN_EXCEPTION = "auth_exception"
        private const val LOGIN_REQUEST_USER_INFO_KEY = "user_info"
        private const val SSO_EVENT_ORIGIN_KEY = "sso_event_origin"
    }
}
