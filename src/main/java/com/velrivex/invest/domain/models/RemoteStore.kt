/*
 * Gives access to items of type T as reactive streams, either as whole lists or one item at a
 * time.
 */
package com.velrivex.invest.domain.models

import io.reactivex.Flowable

interface RemoteStore<T> {
    fun stream(): Flowable<List<T>>
    fun streamEach(): Flowable<T>
}
