/*
 * Parcelable option with id, text and selection state, written and rebuilt through
 * GsonParcelCreator.
 */
package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable

class DialogSettlementComplainInfo(
    var id: Int = 0,
    var content: String? = null,
    var select: Boolean? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = GsonParcelCreator.write(this, dest)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(DialogSettlementComplainInfo::class.java)
    }
}
