/*
 * An enum written to parcels by hand as its constant name and read back with valueOf. Renaming a
 * constant therefore breaks reading any parcel written under the old name.
 */
package com.jaltevio.domain.model.textToSpeech

import android.os.Parcel
import android.os.Parcelable

/**
 * Where an article's listen button stands: not asked yet, audio being generated, playing, paused.
 */
enum class TextToSpeechState : Parcelable {
    Init,
    Requested,
    Playing,
    Paused;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android finds it as the class's CREATOR field. A null string fails at
     * !!, and an unknown name fails in valueOf.
     */
    companion object CREATOR : Parcelable.Creator<TextToSpeechState> {
        override fun createFromParcel(parcel: Parcel): TextToSpeechState = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<TextToSpeechState?> = arrayOfNulls(size)
    }
}
