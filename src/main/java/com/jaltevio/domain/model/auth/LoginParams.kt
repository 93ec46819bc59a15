/*
 * Holds an email, an optional password and a flag for arriving from account linking, and passes
 * them between components as a hand-written Parcelable. Equality and hashing use all three fields.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcel
import android.os.Parcelable

class LoginParams(
    val email: String,
    val password: String?,
    val redirectFromLinking: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        // The Boolean is packed as one byte, 1 or 0. The parcel constructor treats any nonzero
        // byte as true.
        parcel.writeByte(if (redirectFromLinking) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginParams) return false

        if (email != other.email) return false
        if (password != other.password) return false
        if (redirectFromLinking != other.redirectFromLinking) return false

        return true
    }

    /**
     * Combines the three fields with the usual 31 multiplier, matching equals, and counts a null
     * password as 0.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + redirectFromLinking.hashCode()
        return result
    }

    override fun toString(): String =
        "LoginParams(" +
                "email=$email, " +
                "password=$password, " +
                "redirectFromLinking=$redirectFromLinking" +
                ")"

    /**
     * Reads fields in the order writeToParcel wrote them. A null email comes back as an empty
     * string, while a null password stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    companion object CREATOR : Parcelable.Creator<LoginParams> {
        override fun createFromParcel(parcel: Parcel) = LoginParams(parcel)
        override fun newArray(size: Int) = arrayOfNulls<LoginParams>(size)
    }
}
