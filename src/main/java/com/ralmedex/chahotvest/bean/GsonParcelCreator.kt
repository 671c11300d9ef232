package com.ralmedex.chahotvest.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Parcels a bean as its Gson JSON, the form the server sends it in; the beans put into Bundles
 * and Intents use it for writeToParcel and CREATOR.
 */
class GsonParcelCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>

    companion object {
        fun write(bean: Any, dest: Parcel) = dest.writeString(Gson().toJson(bean))
    }
}
