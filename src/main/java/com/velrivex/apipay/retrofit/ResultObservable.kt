/*
 * Turns a stream of Retrofit responses into a stream of domain Result values, so API failures
 * arrive as ResultError items rather than as stream errors. Each subscriber is wrapped in a
 * ResultObserver. That wrapper passes the Disposable straight through and maps each response to a
 * Success or a ResultError. It also replaces an upstream error with one generic ResultError
 * followed by completion. Moshi is used only to parse error bodies.
 */
package com.velrivex.apipay.retrofit

import com.velrivex.apipay.models.ErrorResponseWrapper
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.Response

/**
 *  Custom Observable to transform Retrofit2 [Response]s to [Result]s.
 */
internal class ResultObservable<T>(
    private val upstream: Observable<Response<T>>,
    private val moshi: Moshi
) : Observable<Result<T>>() {

    override fun subscribeActual(observer: Observer<in Result<T>>) {
        upstream.subscribe(ResultObserver(observer))
    }

    private inner class ResultObserver<R>(
        private val observer: Observer<in Result<R>>
    ) : Observer<Response<R>> {


        override fun onSubscribe(d: Disposable) {
            observer.onSubscribe(d)
        }

        /**
         * The branches are tried in order: a body wins, then an empty success, then a parsed error
         * body. A failed response with no error body gets the generic error with code -1.
         */
        override fun onNext(response: Response<R>) {
            when {
                response.body() != null ->

                    observer.onNext(Success(response.body()))

                // An empty successful reply (200 or 204) counts as success with a null value.
                response.isSuccessful && response.body() == null -> {

                    observer.onNext(Success(null))
                }

                response.errorBody() != null -> {
                    val error = moshi.adapter(ErrorResponseWrapper::class.java)
                        .fromJson(response.errorBody()!!.string())!!
                    val errors = mutableMapOf<String, List<String>>()
                    // Keep only the first message of each field, which may itself be nested in a list.
                    error.response.errors?.forEach { (key, value) ->
                        val firstValue = value.firstOrNull()
                        // For example, {"email": ["Too short", "Taken"]} keeps "Too short", and
                        // {"email": [["Invalid"]]} keeps "Invalid". A field whose first entry is
                        // neither a string nor a list is left out of the map.
                        val validValue = when (firstValue) {
                            is String -> firstValue
                            is List<*> -> firstValue.firstOrNull()
                            else -> null
                        }
                        if (validValue != null && validValue is String) {
                            errors[key] = listOf(validValue)
                        }
                    }
                    observer.onNext(
                        ResultError(
                            error.response.statusCode, error.response.getTitle(),
                            error.response.getDetail(), errors, error.response.errorDetails
                        )
                    )
                }

                else -> (
                    observer.onNext(
                        ResultError(code = -1, title = "Error", detail = "Something went wrong")
                    )
                    )
            }
        }

        /**
         * The error is not forwarded: downstream gets a ResultError and then onComplete, so
         * singleOrError still sees exactly one item.
         */
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            try {
                observer.onNext(
                    ResultError(code = -1, title = "Error", detail = "Something went wrong")
                )
            } catch (inner: Throwable) {
                // If delivering the ResultError itself throws, that failure goes to onError
                // instead. If onError also throws, fatal errors are rethrown and both failures go
                // to the global RxJava handler.
                try {
                    observer.onError(inner)
                } catch (inner2: Throwable) {
                    Exceptions.throwIfFatal(inner2)
                    RxJavaPlugins.onError(
                        CompositeException(inner, inner2)
                    )
                }

                return
            }

            observer.onComplete()
        }

        override fun onComplete() {
            observer.onComplete()
        }
    }
}
