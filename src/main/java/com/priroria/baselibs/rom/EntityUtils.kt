/*
 * Converts objects into request data (a reflective field-to-string map, Gson JSON text or an
 * application/json body, plus a multipart form part for a file) and parses JSON back into a given
 * class.
 */
package com.priroria.baselibs.rom

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object EntityUtils {

    //实体类转map
    fun entityToMap(obj: Any): Map<String,String> {
        val map = HashMap<String,String>()

        // Only fields declared on the runtime class are read, not inherited ones; a field whose
        // read throws is skipped, and its accessibility flag is restored after each successful
        // read.
        obj.javaClass.declaredFields.forEach {
            try {
                val accessible = it.isAccessible
                it.isAccessible = true
                val value = it.get(obj)
                val key = it.name
                map[key] = value.toString()
                it.isAccessible = accessible

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return map
    }

    //对象转json
    fun objectToJson(ts: Any): String {
        return Gson().toJson(ts)
    }

    //实体类转请求体
    fun entityToBody(obj: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), objectToJson(obj))
    }

    fun constructMultiBody(path: String, name: String): List<MultipartBody.Part> {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val file = File(path)
        // Builds a one-part form whose part is named by name and returns just its parts list.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //  将fileBody 添加到builder中
        builder.addFormDataPart(name, DensityUtils.getFileName(path), fileBody)
        return builder.build().parts()
    }

    // json转对象
    fun <T> jsonToBean(jsonData: String, type: Class<T>): T {
        return Gson().fromJson(jsonData, type)
    }
}
