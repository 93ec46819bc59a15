/*
 * Carries the outcome of an account deletion between fragments through the Fragment Result API
 * under one fixed request key. publishResult packs the user info and a boolean API result into a
 * bundle on the given fragment's result channel. When onCreate runs while a fragment is held, it
 * registers a listener for that key. handleDeleteAccountResult then unpacks the bundle and passes
 * both values to the AuthEventListener.
 */
package app.fragment.result

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.time2.VersionCheck
import auth2.AuthEventListener
import com.jaltevio.domain.model.auth.UserInfo
import event.Event

class DeleteAccountResultObserver() : DefaultLifecycleObserver {

    private lateinit var deleteAccountCallback: AuthEventListener
    private var fragment: Fragment? = null

    private fun handleDeleteAccountResult(requestKey: String, result: Bundle) {
        if (requestKey == DELETE_ACCOUNT_REQUEST_KEY) {
            // Reads user info with the class-typed getParcelable when VersionCheck.isAtLeast(33)
            // holds, and with the untyped overload otherwise. A bundle without a user_info entry
            // makes the !! throw before the callback is reached.
            val userInfo: UserInfo = if (VersionCheck.isAtLeast(33)) {
                result.getParcelable(DELETE_ACCOUNT_REQUEST_USER_INFO_KEY, UserInfo::class.java)
            } else {
                result.getParcelable(DELETE_ACCOUNT_REQUEST_USER_INFO_KEY)
            }!!
            val apiResult = result.getBoolean(DELETE_ACCOUNT_API_RESULT_KEY)
            deleteAccountCallback.onDeleteUserAccount(userInfo, Event(apiResult))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With no fragment held, no listener is registered, so published results are not received
        // here.
        fragment?.apply {
            setFragmentResultListener(DELETE_ACCOUNT_REQUEST_KEY) { requestKey, bundle ->
                handleDeleteAccountResult(requestKey, bundle)
            }
        }
    }

    /**
     * Publishes on the passed fragment, not the held one, so it needs no prior observer setup. A
     * null fragment sends nothing.
     */
    fun publishResult(fragment: Fragment?, userInfo: UserInfo, result: Boolean) {
        fragment?.setFragmentResult(
            requestKey = DELETE_ACCOUNT_REQUEST_KEY,
            result = bundleOf(
                DELETE_ACCOUNT_REQUEST_USER_INFO_KEY to userInfo,
                DELETE_ACCOUNT_API_RESULT_KEY to result
            )
        )
    }

    companion object {
        private const val DELETE_ACCOUNT_REQUEST_KEY = "delete_account_request"
        private const val DELETE_ACCOUNT_REQUEST_USER_INFO_KEY = "user_info"
        private const val DELETE_ACCOUNT_API_RESULT_KEY = "api_result"
    }
}
