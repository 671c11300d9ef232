/*
 * Six nullable fields, parcelled as one Gson JSON string: writeToParcel writes it through
 * GsonParcelCreator.write, and CREATOR reads it back as this class.
 */
package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable

class RechargeSortInfo(
    var id: String? = null,
    var price: Int? = null,
    var isFirst: Int? = null,
    var reward: Int? = null,
    var discount: Int? = null,
    var discountRate: Int? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = GsonParcelCreator.write(this, dest)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(RechargeSortInfo::class.java)
    }
}
