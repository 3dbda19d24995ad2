package com.velrivex.invest.domain.customers.data

import com.velrivex.invest.domain.customers.Customer
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Every write returns a Completable. The stream emits Customer.EMPTY when no customer is stored.
 */
interface CustomerStore {
    fun save(customer: Customer) : Completable

    fun streamCustomer(): Flowable<Customer>

    fun clear():  Completable

    fun setSyncEnabled(syncEnabled: Boolean):  Completable

    fun setPersisted(persisted: Boolean): Completable
}
