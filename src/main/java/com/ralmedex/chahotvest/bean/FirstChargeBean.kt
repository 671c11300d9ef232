/*
 * Parcelable offer with a product id, an amount and a mutable GiftInfo list, parcelled through
 * GsonParcelCreator.
 */
package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable

class FirstChargeBean(
    var productId: String? = null,
    var amount: Int? = null,
    var giftList: MutableList<GiftInfo>? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = GsonParcelCreator.write(this, dest)

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(FirstChargeBean::class.java)
    }
}
