/*
 * Provides Rx transformers that time a Realm operation with a Firebase Performance trace, tagged
 * with the collection and the operation label. Each apply call creates one trace and starts it on
 * subscribe. The trace stops at the first Flowable item, at Completable completion or at Single
 * success. Cancellation and errors only drop the reference, without stopping the trace. Because
 * the trace variable belongs to the transformed stream, later subscriptions find it null once the
 * trace is stopped, and they record nothing. The PerformanceTracing object and the top-level trace
 * function forward to the same three functions.
 */
package com.velrivex.invest.realm

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

// Each transformer wraps the stream in a new Firebase Performance trace per application.

fun <T> traceFlowable(
        name: String,
        interactType: String,
        queryType: RealmOperation
): FlowableTransformer<T, T> {
    // compose calls apply once when the chain is assembled, so one trace exists per transformed
    // stream and not per subscriber.
    return object : FlowableTransformer<T, T> {
        override fun apply(it: Flowable<T>): Flowable<T> {
            // The attributes store the collection name and the operation label; for example, QUERY
            // is recorded as "query".
            var trace: Trace? = FirebasePerformance.getInstance()
                    .newTrace(name)
                    ?.apply {
                        putAttribute("collection", interactType)
                        putAttribute("queryType", queryType.toString())
                    }

            // The trace measures the time from subscription to the first emitted result. If the
            // subscriber cancels before that, the reference is dropped without calling stop.
            return it.doOnSubscribe { trace?.start() }
                    .doOnCancel(Action { trace = null })
                    .doOnNext(Consumer<T> {
                        trace?.stop()
                        // Clearing the reference makes later items skip stop, so the trace is
                        // stopped at most once.
                        trace = null
                    })
        }
    }
}

/**
 * Completable variant, in which the trace spans the time from subscription to completion.
 */
fun traceCompletable(
        name: String,
        interactType: String,
        queryType: RealmOperation
): CompletableTransformer {
    return object : CompletableTransformer {
        override fun apply(it: Completable): CompletableSource {
            var trace: Trace? = FirebasePerformance.getInstance()
                    .newTrace(name)
                    ?.apply {
                        putAttribute("collection", interactType)
                        putAttribute("queryType", queryType.toString())
                    }

            // An error clears the reference without calling stop.
            return it.doOnSubscribe { trace?.start() }
                    .doOnComplete(Action {
                        trace?.stop()
                        trace = null
                    })
                    .doOnError { trace = null }
        }
    }
}

/**
 * Single variant, in which the trace ends when the value arrives and an error only drops the
 * reference.
 */
fun <T> traceSingle(
        name: String,
        interactType: String,
        queryType: RealmOperation
): SingleTransformer<T, T> {
    return object : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> {
            var trace: Trace? = FirebasePerformance.getInstance()
                    .newTrace(name)
                    ?.apply {
                        putAttribute("collection", interactType)
                        putAttribute("queryType", queryType.toString())
                    }

            return upstream.doOnSubscribe { trace?.start() }
                    .doOnSuccess(Consumer<T> {
                        trace?.stop()
                        trace = null
                    })
                    .doOnError { trace = null }
        }
    }
}

/** The same transformers for callers that reach them as members; trace is the Flowable one. */
object PerformanceTracing {
    fun <T> traceFlowable(name: String, interactType: String, queryType: RealmOperation) = com.velrivex.invest.realm.traceFlowable<T>(name, interactType, queryType)
    fun traceCompletable(name: String, interactType: String, queryType: RealmOperation) = com.velrivex.invest.realm.traceCompletable(name, interactType, queryType)
    fun <T> traceSingle(name: String, interactType: String, queryType: RealmOperation) = com.velrivex.invest.realm.traceSingle<T>(name, interactType, queryType)
    /**
     * trace is an alias of traceFlowable, matching the top-level function below.
     */
    fun <T> trace(name: String, interactType: String, queryType: RealmOperation) = traceFlowable<T>(name, interactType, queryType)
}

/**
 * Top-level alias of traceFlowable; T is inferred at the compose site or given explicitly.
 */
fun <T> trace(name: String, interactType: String, queryType: RealmOperation) = traceFlowable<T>(name, interactType, queryType)
