/*
 * Parcelable gift entry with id, price, name, icon and svg string; num starts at 1 and isSelect at
 * false, and parcelling goes through GsonParcelCreator.
 */
package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable

class GiftInfo(
    var id: String? = null,
    var isSelect: Boolean = false,
    var price: Int? = null,
    var name: String? = null,
    var icon: String? = null,
    var svg: String? = null,
    var num: Int = 1,
    var type: Int? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = GsonParcelCreator.write(this, dest)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(GiftInfo::class.java)
    }
}
