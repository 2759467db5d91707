/*
 * Retrofit declaration: GET dsp/list.json, relative to the base URL, returned as an Observable.
 */
package com.bravitra.jbl.net.service

import com.bravitra.jbl.chs.bean.TopadResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface ServiceApi {
    @GET("dsp/list.json")
    fun getDSPList(): Observable<TopadResponse>
}
