/*
 * Wires the password-update screen to the sign-in API through MVIKotlin's binder. Screen events
 * arrive as a flow, and each submit is checked locally and, if it passes, sent on the I/O context.
 * The resulting Model goes back to the screen through one MutableStateFlow.
 */
package com.jaltevio.auth.ui.updatepassword

import androidx.lifecycle.ViewModel
import auth.AuthErrorCode
import auth3.AuthApi
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.github.michaelbull.result.fold
import com.jaltevio.domain.model.auth.AuthException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

/**
 * The set-a-new-password screen's view model (written from the screen): a submit clears the field
 * errors, refuses empty or unequal passwords with the texts the screen gives, and otherwise sends
 * the link's reset token with the new password to the sign-in service.
 */
class UpdatePasswordViewModel(
    private val authApi: AuthApi,
    private val mainContext: CoroutineContext,
    private val ioContext: CoroutineContext,
) : ViewModel() {

    private val model = MutableStateFlow<UpdatePasswordContract.Model>(UpdatePasswordContract.Model.Idle)

    fun bind(view: UpdatePasswordFragment, lifecycle: Lifecycle) {
        // callbackFlow turns the screen's observable into a flow; awaitClose disposes the
        // subscription when the binder stops collecting.
        val events = callbackFlow {
            val subscription = view.subscribe(observer(onNext = { trySend(it) }))
            awaitClose { subscription.dispose() }
        }
        // Bindings start on create, stop on destroy and run on mainContext, so renderModel and
        // onEvent run there.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, mainContext) {
            model bindTo { view.renderModel(it) }
            events bindTo { onEvent(view, it) }
        }
    }

    private suspend fun onEvent(view: UpdatePasswordFragment, event: UpdatePasswordFragment.Event) = when (event) {
        is UpdatePasswordFragment.Event.ResetPasswordClicked -> {
            view.handleSideEffect(UpdatePasswordContract.SideEffect.ClearErrors)
            // A local refusal sets Failure without passing through Loading. Otherwise Loading
            // shows while the request runs and is then replaced by its result.
            model.value = refusal(event) ?: run {
                model.value = UpdatePasswordContract.Model.Loading
                // The fold maps Ok to Success, and maps the error, cast to AuthException, to
                // Failure.
                withContext(ioContext) { authApi.resetPassword(event.token, event.password, event.confirmPassword) }.fold(
                    { UpdatePasswordContract.Model.Result.Success },
                    { UpdatePasswordContract.Model.Result.Failure(it as AuthException) },
                )
            }
        }
    }

    private fun refusal(event: UpdatePasswordFragment.Event.ResetPasswordClicked): UpdatePasswordContract.Model? {
        // Example: an empty password with a filled confirmation gives [password] and one not-empty
        // label; both empty give both keys and that label twice.
        val empty = listOf("password" to event.password, "confirm_password" to event.confirmPassword)
            .filter { it.second.isEmpty() }.map { it.first }
        return when {
            empty.isNotEmpty() -> UpdatePasswordContract.Model.Result.Failure(
                AuthException.Builder(AuthErrorCode.FIELD_MUST_BE_NON_EMPTY)
                    .addFieldsRelated(empty).addLabels(empty.map { event.notEmptyErrorText }).build(),
            )
            // Reached only when both fields are filled, since the empty case returns first.
            event.password != event.confirmPassword -> UpdatePasswordContract.Model.Result.Failure(
                AuthException.Builder(AuthErrorCode.FIELDS_MUT_BE_EQUAL).addLabel(event.notMatchingErrorText).build(),
            )
            else -> null
        }
    }
}
