/*
 * Generic reactive store for items of type T, where writes and deletes return Completables and
 * reads are Flowables that emit either whole lists or one item at a time.
 */
package com.velrivex.invest.domain.models

import io.reactivex.Completable
import io.reactivex.Flowable

interface LocalStore<T> {
    fun create(item: T): Completable
    fun create(items: List<T>): Completable
    fun delete(id: String): Completable { return Completable.never() }
    fun deleteAll(): Completable

    fun stream(): Flowable<List<T>>
    fun streamEach(): Flowable<T>
}
