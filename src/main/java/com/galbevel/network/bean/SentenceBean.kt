/*
 * Carries one lesson sentence in two texts with audio timings, and can be passed as either
 * Serializable or Parcelable. The global Constants.audioType decides which start and end timings
 * the getters return. The Parcel constructor must read fields in exactly the order that
 * writeToParcel writes them. selectText and isFooter are not written to the parcel, so an
 * unparceled copy has them back at null and false.
 */
package com.galbevel.network.bean

import android.os.Parcel
import android.os.Parcelable

import com.galbevel.network.Constants
import com.galbevel.network.SelectText

import java.io.Serializable

data class SentenceBean(
    val id: Int?,
    val lesson_id: Int?,
    var en_content: String?,
    val cn_content: String?,
    val audio_start_time: Float?,
    val en_audio_start_time: Float?,
    val order: Int?
) : Serializable, Parcelable {

    var selectText: SelectText? = null

    /**
     * Returns am_audio_end_time when Constants.audioType is 1 and en_audio_end_time otherwise;
     * either can be null because the class never sets them itself.
     */
    fun getAudioEndTime(): Float? {
        if (Constants.audioType == 1) {
            return am_audio_end_time
        } else {
            return en_audio_end_time
        }
    }

    /**
     * Follows the same choice as getAudioEndTime: type 1 gives audio_start_time and any other type
     * gives en_audio_start_time.
     */
    fun getAudioStartTime(): Float? {
        if (Constants.audioType == 1) {
            return audio_start_time
        } else {
            return en_audio_start_time
        }

    }

    var isFooter: Boolean = false

     var sentenceType: Int =0
    var en_audio_end_time: Float?=null
    var am_audio_end_time: Float?=null


    /**
     * Reads the seven constructor values with readValue so that nulls survive, then reads the
     * three body fields. Changing the order on either side shifts every later value into the wrong
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
        sentenceType = parcel.readInt()
        en_audio_end_time =parcel.readValue(Float::class.java.classLoader) as? Float
        am_audio_end_time = parcel.readValue(Float::class.java.classLoader) as? Float

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(lesson_id)
        parcel.writeString(en_content)
        parcel.writeString(cn_content)
        parcel.writeValue(audio_start_time)
        parcel.writeValue(en_audio_start_time)
        parcel.writeValue(order)
        parcel.writeInt(sentenceType)
        parcel.writeValue(en_audio_end_time)
        parcel.writeValue(am_audio_end_time)
    }

    companion object CREATOR : Parcelable.Creator<SentenceBean> {
        override fun createFromParcel(parcel: Parcel): SentenceBean {
            return SentenceBean(parcel)
        }

        override fun newArray(size: Int): Array<SentenceBean?> {
            return arrayOfNulls(size)
        }
    }

}
