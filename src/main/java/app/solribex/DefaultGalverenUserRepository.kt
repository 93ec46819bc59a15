/*
 * Keeps a cache of comment users keyed by uuid and a login state flow, and logs the app's current
 * user in to the remote comment API. The init block combines the auth user info with network
 * availability. When the user is logged in and online, it starts the login coroutine and waits for
 * it. Other registration states reset the login state and drop cached users marked as self.
 * getUser reads from the shared cache or fetches and stores remote users, and joinLoginJob lets
 * callers wait on the login coroutine kept in job.
 */
package app.solribex

import app.comment.model.LoginState
import app.comment.model.VfUser
import app.comments.api.GalverenUserApi
import result.Failure
import result.Result
import result.Success
import app.network.NetworkMonitor
import auth.RegistrationState
import auth.SsoConfig
import auth3.AuthManager
import com.jaltevio.comments.data.mapper.toUserId
import com.jaltevio.comments.data.mapper.toVfUser
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import comments2.UserProfileRepository

class DefaultGalverenUserRepository internal constructor(
    config: SsoConfig,
    private val remoteDataSource: GalverenUserApi,
    private val loginRepository: AuthManager,
    private val networkMonitor: NetworkMonitor,
    private val scope: CoroutineScope,

    ) : UserProfileRepository {
    /**
     * Most recent login coroutine; set when a login starts and cleared by joinLoginJob once it has
     * finished or been cancelled.
     */
    private var job: Job? = null
    private val clientId = config.appDomainUrl

    /**
     * Filled by getUser and by a successful login, and pruned of self users when the user logs
     * out.
     */
    override val users = HashMap<String, VfUser>()

    private val loginState = MutableStateFlow(LoginState())

    override val loginStateFlow = loginState.asStateFlow()

    init {
        scope.launch {
            loginRepository.userInfoFlow
                .combine(networkMonitor.online) {
                    // The second parameter holds the current networkMonitor.online value.
                    userInfo, loggedIn ->
                    when(userInfo.registrationState){
                        RegistrationState.LoggedIn -> {
                            // While offline, nothing changes and the previous login state is kept.
                            if(!loggedIn) return@combine

                            // The isLoading check keeps a second login from starting while one
                            // runs. Joining holds this lambda until the login finishes.
                            if(!loginStateFlow.value.isLoading){
                                loginThenGetGalverenUser().join()
                            }
                        }
                       else -> {
                           // Every non-LoggedIn state clears the login state back to its defaults.
                           loginState.update { LoginState() }

                           // Logged out
                           users.filterValues {
                               it.isSelf
                           }
                               .map { it.value.uuid }
                               .forEach {
                               users.remove(it)
                           }
                       }
                    }
                }.stateIn(this).launchIn(this)
        }
    }

    override suspend fun getUser(userUuid: String): Result<VfUser, Throwable> {
        // On a cache hit no remote call is made; the key was just checked, so the lookup is
        // non-null.
        if (users.containsKey(userUuid)) {
            return Success(users[userUuid]!!)

        } else {

            val result = getRemoteVfUser(userUuid.toUserId())

            if (result is Success) {
                // Only successes are cached, and they are keyed by the returned user's uuid;
                // failures are returned uncached, so later calls retry remotely.
                users[result.value.uuid] = result.value
            }

            return result
        }

    }

    private suspend fun getRemoteVfUser(userId: Long): Result<VfUser, Throwable> {
        return when (val remoteUserResult = remoteDataSource.getUser(clientId, userId)) {
            is Success -> {
                 Success(remoteUserResult.value.toVfUser())

            }

            is Failure -> remoteUserResult

        }

    }

    private fun loginThenGetGalverenUser(): Job {

        Logger.tag("Comments").info("login galveren. Get current user.")

        return scope.launch {

            // Set first so that the init collector's isLoading check sees this login as in
            // progress.
            loginState.update { it.copy(isLoading = true) }

            // The app access token is exchanged for a Galveren login. Any failure in either call
            // ends up in the same failure branch.
            val authToken = loginRepository.accessToken.value

            val resultUserUuid: Result<VfUser, Throwable> = when (val loginResult = remoteDataSource.loginUser(clientId, authToken)) {
                is Success -> {
                    // The login response's uuid is turned into the numeric id that getUser
                    // expects.
                    val userId = loginResult.value.result.uuid.toUserId()

                    when (val remoteUserResult = remoteDataSource.getUser(clientId, userId)) {
                        is Success -> {
                            Success(remoteUserResult.value.toVfUser(true))

                        }

                        is Failure -> remoteUserResult

                    }

                }

                is Failure -> loginResult

            }

            when (resultUserUuid) {
                is Success -> {
                    val vfUser = resultUserUuid.value
                    Logger.tag("Comments").info("galveren login success")
                    // Now we have vfUser loaded
                    loginState.emit(
                        LoginState(
                            isLoggedIn = true,
                            isLoading = false,
                            user = vfUser.copy(isSelf = true),
                        )
                    )

                    users[vfUser.uuid] = vfUser
                }

                is Failure -> {
                    Logger.tag("Comments").info("galveren login failed")
                    // On failure, only loading is cleared; isLoggedIn and the user keep their
                    // previous values.
                    loginState.update { it.copy(isLoading = false) }

                }

            }

        }.also {
            job = it
        }
    }

    override suspend fun joinLoginJob() {
        // With no recorded login, this returns at once.
        val currentJob = job ?: return

        if(currentJob.isActive){
             currentJob.join()
        } else if(currentJob.isCompleted || currentJob.isCancelled){
            job = null
        }
    }

}
