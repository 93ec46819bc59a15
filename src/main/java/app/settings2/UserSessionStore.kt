/*
 * Keeps the user's profile in a private SharedPreferences file and mirrors it in a StateFlow of
 * UserInfo. getUserInfoResult rebuilds a UserInfo from the stored strings and ints and derives the
 * registration state. setUserInfo writes the fields and then reloads the flow from preferences,
 * and clear empties the file and resets the flow to the empty info. Providers are kept as one
 * comma-joined string of fixed names and parsed back through the inverse mapping.
 */
package app.settings2

import android.content.Context
import auth.AuthErrorCode
import auth.RegistrationState
import auth3.UserSession
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import resources.R

internal class UserSessionStore(private val context: Context) : UserSession {

  companion object {
    private const val preferencesFileKey = "trinity.mirror.user.preferences"

    private const val emailKeyName = "trinity.mirror.user.email"
    private const val imageUrlKeyName = "trinity.mirror.user.imageUrl"
    private const val nickNameKeyName = "trinity.mirror.user.nickname"
    private const val uidKeyName = "trinity.mirror.user.uid"
    private const val providersKeyName = "trinity.mirror.user.providers"
    private const val stateKeyName = "trinity.mirror.user.state"
    private const val deletedKeyName = "trinity.mirror.user.deleted"

    private const val providerNameGmail = "trinity.mirror.user.providers.gmail"
    private const val providerNameFacebook = "trinity.mirror.user.providers.facebook"
    private const val providerNameTwitter = "trinity.mirror.user.providers.twitter"
    private const val providerNameEmail = "trinity.mirror.user.providers.email"
    private const val providerNameApple = "trinity.mirror.user.providers.apple"

    /**
     * A stored state of 1 means logged in; any other value, including the default 0, does not.
     */
    fun Int.isLoggedInState(): Boolean = this == 1
    fun Boolean.toStateValue(): Int = if (this) 1 else 0
  }

  private val preferences = context.getSharedPreferences(preferencesFileKey, Context.MODE_PRIVATE)
  /**
   * Declared after preferences because property initializers run top to bottom and
   * loadInitialUserInfo reads preferences; if this were moved above it, the read would hit an
   * uninitialized field.
   */
  private val userInfoState: MutableStateFlow<UserInfo> = MutableStateFlow(loadInitialUserInfo())
  private val userInfoFlow: StateFlow<UserInfo> = userInfoState.asStateFlow()

  override fun getUserInfoFlow(): StateFlow<UserInfo> = userInfoFlow

  private fun loadInitialUserInfo(): UserInfo {
    return getUserInfoResult().get() ?: UserInfo.emptyInfo()
  }

  /**
   * Any key counts as stored data, so a file holding only the deleted flag still reports active
   * and still gets parsed.
   */
  private fun hasStoredData(): Boolean = preferences.all.isNotEmpty()

  private fun serializeProviders(providers: Set<AccountType>): String {
    return providers.joinToString(separator = ",") { it.providerName }
  }

  /**
   * A null or empty string gives an empty set, but any unknown or blank entry, such as one left by
   * a trailing comma, makes parseProvider throw and fails the whole read.
   */
  private fun parseProviders(input: String?): Set<AccountType> {
    if (input.isNullOrEmpty()) {
      return emptySet()
    }
    return input.split(",").map {
      it.parseProvider()
    }.toSet()
  }

  override fun isActive(): Boolean = hasStoredData()

  /**
   * apply() updates the in-memory preferences at once and writes to disk later, so a read right
   * after this already sees no data.
   */
  override suspend fun clear() {
    preferences.edit().clear().apply()
    userInfoState.update { UserInfo.emptyInfo() }
  }

  override fun getUserInfoResult(): Result<UserInfo, Throwable> {
    // With nothing stored, this returns an error carrying the localized generic message, and
    // loadInitialUserInfo turns that error into the empty info.
    if (!hasStoredData()) {
      return Err(
        AuthException.Builder(AuthErrorCode.UNEXPECTED_ERROR)
          .addLabel(context.getString(R.string.trinity_mirror_error_generic_error))
          .build()
      )
    }

    val email = preferences.getString(emailKeyName, "").orEmpty()
    val imageUrl = preferences.getString(imageUrlKeyName, "").orEmpty()
    val nickName = preferences.getString(nickNameKeyName, "").orEmpty()
    val uid = preferences.getString(uidKeyName, "").orEmpty()
    val providers = parseProviders(preferences.getString(providersKeyName, ""))
    val stateValue = preferences.getInt(stateKeyName, 0)
    val deletedValue = preferences.getInt(deletedKeyName, 0)

    // The branch order matters: the deleted flag wins over everything, and an empty email gives
    // Unregistered. For example, with email set, state 1 and deleted 0, the result is LoggedIn. A
    // state such as 2 falls through to Unregistered.
    val registrationState = when {
      deletedValue == 1 -> RegistrationState.Unregistered
      email.isNotEmpty() && stateValue == 0 -> RegistrationState.Registered
      email.isNotEmpty() && stateValue == 1 -> RegistrationState.LoggedIn
      else -> RegistrationState.Unregistered
    }

    // isVerified is true only when the stored state is exactly 1, so it agrees with the LoggedIn
    // branch for users who have an email.
    return Ok(
      UserInfo(
        uid = uid,
        email = email,
        imageUrl = imageUrl,
        nickName = nickName,
        providers = providers,
        isVerified = stateValue.isLoggedInState(),
        registrationState = registrationState
      )
    )
  }

  /**
   * Only isVerified is stored as the state value; the given registrationState is not written and
   * is derived again on reload. The deleted flag is left unchanged.
   */
  override suspend fun setUserInfo(userInfo: UserInfo) {
    preferences.edit().apply {
      putString(emailKeyName, userInfo.email)
      putString(imageUrlKeyName, userInfo.imageUrl)
      putString(nickNameKeyName, userInfo.nickName)
      putString(uidKeyName, userInfo.uid)
      putString(providersKeyName, serializeProviders(userInfo.providers))
      // Because apply() updates the in-memory map at once, the reload that follows reads these new
      // values.
      putInt(stateKeyName, userInfo.isVerified.toStateValue())
    }.apply()

    // Update state flow
    userInfoState.update { loadInitialUserInfo() }
  }

  /**
   * Must stay the exact inverse of parseProvider, or saved providers fail to parse back; a new
   * AccountType needs an entry in both.
   */
  private val AccountType.providerName: String
    get() = when (this) {
      AccountType.GOOGLE -> providerNameGmail
      AccountType.FACEBOOK -> providerNameFacebook
      AccountType.TWITTER -> providerNameTwitter
      AccountType.EMAIL -> providerNameEmail
      AccountType.APPLE -> providerNameApple
    }

  private fun String.parseProvider(): AccountType {
    return when (this) {
      providerNameGmail -> AccountType.GOOGLE
      providerNameFacebook -> AccountType.FACEBOOK
      providerNameTwitter -> AccountType.TWITTER
      providerNameEmail -> AccountType.EMAIL
      providerNameApple -> AccountType.APPLE
      else -> throw IllegalArgumentException("Unknown input: $this")
    }
  }
}
