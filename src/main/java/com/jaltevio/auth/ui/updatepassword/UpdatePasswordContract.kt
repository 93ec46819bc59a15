/*
 * The view model holds one Model at a time: Idle first, then Loading for a sent request, then a
 * Result. ClearErrors goes to the screen before each submit.
 */
package com.jaltevio.auth.ui.updatepassword

import com.jaltevio.domain.model.auth.AuthException

/** What the set-a-new-password screen renders and the side effect it takes (written from the screen's handlers). */
object UpdatePasswordContract {
    sealed class Model {
        object Idle : Model()
        object Loading : Model()

        sealed class Result : Model() {
            object Success : Result()
            data class Failure(val authException: AuthException) : Result()
        }
    }

    sealed class SideEffect {
        object ClearErrors : SideEffect()
    }
}
