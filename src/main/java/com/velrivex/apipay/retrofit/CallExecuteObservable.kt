/*
 * Ties an Observable's disposal to Retrofit's call state: isDisposed reads the cloned call's
 * cancel flag, and each emission is checked against it, so no event reaches the observer after
 * dispose.
 */
package com.velrivex.apipay.retrofit

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.Call
import retrofit2.Response

/**
 * Runs the call synchronously on the subscribing thread and emits its one [Response], whatever the
 * status code. Each subscription runs a clone of the call; disposing cancels it.
 */
internal class CallExecuteObservable<T>(private val originalCall: Call<T>) : Observable<Response<T>>() {

    override fun subscribeActual(observer: Observer<in Response<T>>) {
        // A Call can be executed only once, so cloning lets the same observable be subscribed
        // repeatedly.
        val call = originalCall.clone()
        val disposable = CallDisposable(call)
        observer.onSubscribe(disposable)

        var terminated = false
        try {
            val response = call.execute()
            if (!disposable.isDisposed) {
                observer.onNext(response)
            }
            if (!disposable.isDisposed) {
                // Set before onComplete, so an exception thrown from onComplete goes to
                // RxJavaPlugins instead of causing a second terminal event.
                terminated = true
                observer.onComplete()
            }
        } catch (t: Throwable) {
            Exceptions.throwIfFatal(t)
            if (terminated) {
                RxJavaPlugins.onError(t)
            } else if (!disposable.isDisposed) {
                // If onError itself throws, both errors go to RxJavaPlugins together; fatal errors
                // are rethrown first.
                try {
                    observer.onError(t)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    RxJavaPlugins.onError(CompositeException(t, inner))
                }
            }
        }
    }

    private class CallDisposable(private val call: Call<*>) : Disposable {
        override fun dispose() = call.cancel()

        override fun isDisposed(): Boolean = call.isCanceled
    }
}
