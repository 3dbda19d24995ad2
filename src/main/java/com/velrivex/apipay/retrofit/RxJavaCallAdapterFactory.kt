package com.velrivex.apipay.retrofit

import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 *  Custom Retrofit2 [CallAdapter.Factory] that enables using RxJava 2 Singles and
 * Completables for the APIs. See [RxJavaCallAdapter].
 */
internal class RxJavaCallAdapterFactory(
    private val moshi: Moshi
) : CallAdapter.Factory() {

    /**
     * Never returns null, so this factory claims every method; non-Completable return types must
     * be nested twice, like Single<Result<X>>, or the casts throw ClassCastException.
     */
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {

        val rawType = CallAdapter.Factory.getRawType(returnType)

        // Completable APIs expect no response body, but can still report an error.
        if (rawType == Completable::class.java) {
            // A Void body type makes Retrofit discard the body instead of running it through
            // Moshi.
            val bodyType = Void::class.java
            return RxJavaCallAdapter<Any>(bodyType, false, moshi)
        }

        // The type inside the Rx type, e.g. given [Single<Result<SignInResponse>>],
        // this is [Result<SignInResponse>].
        val innerReturnType =
            CallAdapter.Factory.getParameterUpperBound(0, returnType as ParameterizedType)

        // The value inside the Result. This is the API response we parse; e.g.
        // given [Single<Result<SignInResponse>>], this results in [SignInResponse].
        val resultType =
            CallAdapter.Factory.getParameterUpperBound(0, innerReturnType as ParameterizedType)

        // Anything that is not a Single is adapted to a Completable.
        val isSingle = rawType == Single::class.java

        // Any other outer type with two type levels is still adapted, as a Completable.
        return RxJavaCallAdapter<Any>(resultType, isSingle, moshi)
    }
}
