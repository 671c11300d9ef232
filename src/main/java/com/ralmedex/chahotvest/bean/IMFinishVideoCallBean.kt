package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable

/** A finished call: finishType 0 ended after time seconds, 1 canceled, 2 not answered. */
class IMFinishVideoCallBean(
    var finishType: Int = 0,
    var time: Int = 0,
    var average: Float? = null,
    var userToken: Int? = null,
    var userIcon: String? = null,
    var userName: String? = null,
    var uuid: String? = null,
    var sellerId: String? = null,
    var anchorIcon: String? = null,
    var anchorName: String? = null,
    var orderId: String? = null
) : Parcelable {
    /**
     * Writes the whole bean as one Gson JSON string, which CREATOR parses back. A new field is
     * therefore parcelled without changing this method. Null fields are left out of the JSON and
     * come back as their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = GsonParcelCreator.write(this, dest)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(IMFinishVideoCallBean::class.java)
    }
}
