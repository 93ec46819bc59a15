package com.jaltevio.domain.model.auth

import android.os.Parcel
import android.os.Parcelable
import auth.RegistrationState
import java.util.LinkedHashSet

/**
 * Parcelling is written by hand, so writeToParcel and CREATOR must keep the same field order and
 * encoding; adding a property means changing both together.
 */
data class UserInfo(
    val uid: String,
    val email: String,
    val imageUrl: String,
    val nickName: String,
    val providers: Set<AccountType>,
    val isVerified: Boolean,
    val registrationState: RegistrationState = RegistrationState.Unregistered,
) : Parcelable {

    override fun describeContents(): Int = 0

    companion object {

        fun emptyInfo(): UserInfo = UserInfo(
            uid = "",
            email = "",
            imageUrl = "",
            nickName = "",
            providers = emptySet(),
            isVerified = false,
            registrationState = RegistrationState.Unregistered,
        )

        /**
         * Only the first provider in set iteration order is named; with null info or no providers
         * this returns an empty string.
         */
        fun UserInfo?.providerName(): String {
            val accountType = this?.providers?.firstOrNull()
            return accountType?.toString() ?: ""
        }

        val defaultInfo: UserInfo
            get() = emptyInfo()

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            // Reads mirror writeToParcel exactly: four strings, provider count then each provider,
            // verified flag as an int, registration state by enum name.
            override fun createFromParcel(source: Parcel): UserInfo {
                return UserInfo(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt().let {
                        // The count is written just before the providers, so it doubles as the
                        // set's initial capacity; a LinkedHashSet keeps the written order, so
                        // providerName picks the same first provider after a round trip.
                        val readProviders = LinkedHashSet<AccountType>(it)
                        repeat(it) {
                            readProviders.add(source.readParcelable(UserInfo::class.java.classLoader)!!)
                        }
                        readProviders
                    },
                    source.readInt() != 0,
                    RegistrationState.valueOf(source.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "UserInfo(uid='$uid', email='$email', imageUrl='$imageUrl', nickName='$nickName', providers=$providers, isVerified=$isVerified," + "registrationState=$registrationState)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(email)
        dest.writeString(imageUrl)
        dest.writeString(nickName)
        dest.writeInt(providers.size)
        providers.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(if (isVerified) 1 else 0)
        dest.writeString(registrationState.name)
    }
}
