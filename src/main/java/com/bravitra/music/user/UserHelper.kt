/*
 * Stores device lists and a version map as Gson JSON strings in the private user
 * SharedPreferences, one key each. A getter gives null if its key was never written.
 */
package com.bravitra.music.user

import android.content.Context
import com.bravitra.jbl.BaseApp
import com.bravitra.jbl.chs.bean.TopadBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object UserHelper {
    fun getDSPDevices(): List<TopadBean>? = get("dsp_devices", object : TypeToken<List<TopadBean>>() {}.type)

    fun setDSPDevices(list: List<TopadBean>) = put("dsp_devices", list)

    fun getOldVersion(): HashMap<String, String>? = get("old_version", object : TypeToken<HashMap<String, String>>() {}.type)

    fun setOldVersion(map: HashMap<String, String>) = put("old_version", map)

    private fun preferences() = BaseApp.getApp().getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * The TypeToken type keeps generic element types, so stored lists come back as TopadBean
     * objects rather than maps.
     */
    private fun <T> get(key: String, type: Type): T? = preferences().getString(key, null)?.let { Gson().fromJson(it, type) }

    private fun put(key: String, value: Any) = preferences().edit().putString(key, Gson().toJson(value)).apply()
}
