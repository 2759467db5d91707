/*
 * Builds a new Retrofit service on each call, with Gson bodies and RxJava2 Observable results.
 */
package com.bravitra.jbl.net.util

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {
    /** The server: stubs/server on this machine. */
    var baseUrl = "http://127.0.0.1:8080/"

    /**
     * Reads baseUrl now, so changing it affects only services obtained later.
     */
    fun <T> obtainApi(service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(service)
}
