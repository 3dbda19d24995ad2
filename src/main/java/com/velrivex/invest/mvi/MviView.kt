/*
 * Contract for views that feed their UI events to a BasePresenter.
 */
package com.velrivex.invest.mvi

import io.reactivex.Flowable

interface MviView<U> {
    fun uiEvents(): Flowable<UiEvent>
}
