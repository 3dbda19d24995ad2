package com.velrivex.apipay.retrofit

import com.squareup.moshi.Moshi
import com.velrivex.invest.domain.ResultError
import io.reactivex.Completable
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Custom Retrofit2 [CallAdapter] that adapts calls to RxJava Singles or Completables
 * whose value is a domain-specific result, so that API errors are parsed
 * in a consistent way and we don't have to do it in every API.
 */
internal class RxJavaCallAdapter<R>(
    val responseType: Type,
    val isSingle: Boolean,
    val moshi: Moshi
) : CallAdapter<R, Any> {

    override fun responseType(): Type {
        return responseType
    }

    /**
     * singleOrError fails unless exactly one Result is emitted; a Completable completes on a
     * Success and fails with the server's message on a ResultError.
     */
    override fun adapt(call: Call<R>): Any {
        val upstream = CallExecuteObservable<R>(call)
        val observable = ResultObservable<R>(upstream = upstream, moshi = moshi)
        return when {
            isSingle ->
                observable.singleOrError()
            else ->
                observable.flatMapCompletable {
                    if (it is ResultError) Completable.error(IOException(it.detail)) else Completable.complete()
                }
        }
    }
}
