/*
 * Runs an MVI loop in which events from the attached view are merged with external events, passed
 * through the event mapper, folded by the reducer, and published as states. The states processor
 * replays the latest state to new subscribers. Subclasses supply the four abstract parts and must
 * call bindStates to start the loop. attachView and detachView only switch the event source, and
 * dispose ends the subscription.
 */
package com.velrivex.invest.mvi

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

// Reduces the events of the attached view and external events into a stream of states
abstract class BasePresenter<T : MviView<U>, U> {

    private val disposables = CompositeDisposable()
    private val intents = PublishProcessor.create<Flowable<UiEvent>>()

    val states = BehaviorProcessor.create<U>()

    fun attachView(view: T) {
        intents.onNext(view.uiEvents())
    }

    fun detachView() {
        // Emitting an empty flowable makes switchOnNext drop the old view's events, and the merged
        // stream stays open.
        intents.onNext(Flowable.empty())
    }

    fun dispose() {
        disposables.clear()
    }

    protected fun bindStates() {
        val allEvents = Flowable.merge(Flowable.switchOnNext(intents), externalEvents())
        states.onNext(initialState())

        disposables.add(allEvents
                .compose(eventMapper())
                .scan(initialState(), reducer())
                .startWith(initialState())
                .subscribe({ states.onNext(it) })
        )
    }

    protected abstract fun initialState(): U
    protected abstract fun externalEvents(): Flowable<Any>
    protected abstract fun eventMapper(): FlowableTransformer<Any, Any>
    protected abstract fun reducer(): BiFunction<U, Any, U>
}
