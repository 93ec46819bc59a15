/*
 * Carries an auth failure as both a Throwable and a Parcelable, holding an error code, related
 * field names, labels, a server code and response, and a cause. Instances come only from the
 * nested Builder or from the parcel creator, since the constructor is private. The Builder
 * collects values step by step, and build() snapshots its text form as the exception message.
 * writeToParcel and AuthExceptionCreator must read and write the same fields in the same order.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcel
import android.os.Parcelable
import auth.AuthErrorCode

class AuthException private constructor(
    val exceptionType: AuthErrorCode,
    val fieldsRelated: List<String>,
    val labels: List<String>,
    val serverErrorCode: Int,
    private val serverResponse: String?,
    override val message: String?,
    private val throwable: Throwable?
) : Throwable(message, throwable), Parcelable {

    /**
     * Each setter returns the same builder, so calls can be chained before build().
     */
    class Builder(private val authExceptionType: AuthErrorCode) {

        private val fieldsRelated: MutableList<String> = mutableListOf()
        private val labels: MutableList<String> = mutableListOf()
        private var throwable: Throwable? = null
        /**
         * Stays -1 when setServerErrorCode is never called.
         */
        private var serverErrorCode: Int = -1
        private var serverErrorCodeValue: String? = null

        fun addLabel(label: String) = apply { labels.add(label) }
        fun addLabels(labels: List<String>) = apply { this.labels.addAll(labels) }
        fun addFieldRelated(fieldRelated: String) = apply { fieldsRelated.add(fieldRelated) }
        fun addFieldsRelated(fieldsRelated: List<String>) = apply { this.fieldsRelated.addAll(fieldsRelated) }
        fun setServerErrorCode(code: Int) = apply { serverErrorCode = code }
        fun setServerResponse(serverResponse: String?) = apply { serverErrorCodeValue = serverResponse }
        fun setThrowable(t: Throwable?) = apply { throwable = t}
        /**
         * The message is the builder's toString at that moment, so it includes the server response
         * and cause given so far, but not the server code.
         */
        fun build() = AuthException(
            authExceptionType, fieldsRelated, labels, serverErrorCode, serverErrorCodeValue, toString(),
            throwable
        )

        override fun toString(): String {
            return "AuthException{" +
                    "exceptionType=" + authExceptionType +
                    ", fieldRelated=" + fieldsRelated +
                    ", labels=" + labels +
                    ", serverResponse='" + serverErrorCodeValue + '\'' +
                    ", throwable=" + throwable +
                    '}'
        }
    }

    val isNoInternetConnection
        get() = exceptionType == AuthErrorCode.ERROR_NO_INTERNET_CONNECTION

    /**
     * Returns an empty string, not null, when no label was added.
     */
    val firstLabel
        get() = if (labels.isNotEmpty()) labels[0] else ""

    val hasFieldsRelated
        get() = fieldsRelated.isNotEmpty()

    override fun toString(): String {
        return "AuthException{" +
                "exceptionType=" + exceptionType +
                ", fieldRelated=" + fieldsRelated +
                ", labels=" + labels +
                ", serverResponse='" + serverResponse + '\'' +
                ", throwable=" + throwable +
                '}'
    }

    override fun describeContents() = 0

    /**
     * The error code is written by enum name and the cause as a Serializable. Any change to this
     * order must be mirrored in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(exceptionType.name)
        dest.writeStringList(fieldsRelated)
        dest.writeStringList(labels)
        dest.writeInt(serverErrorCode)
        dest.writeString(serverResponse)
        dest.writeString(message)
        dest.writeSerializable(throwable)
    }

    class AuthExceptionCreator : Parcelable.Creator<AuthException> {
        /**
         * Fails with a null-pointer error if the code string or either list reads back as null.
         * valueOf throws if the stored name no longer matches an AuthErrorCode entry.
         */
        override fun createFromParcel(parcel: Parcel) = AuthException(
            AuthErrorCode.valueOf(parcel.readString()!!),
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Throwable?,
        )

        override fun newArray(size: Int) = arrayOfNulls<AuthException>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthException> = AuthExceptionCreator()
    }
}
