package com.velrivex.invest.domain.customers.data

import com.velrivex.invest.domain.customers.Customer
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Every write returns a Completable. The stream's element type allows a null Customer.
 */
interface CustomerStore {
    fun save(customer: Customer) : Completable

    fun streamCustomer(): Flowable<Customer?>

    fun clear():  Completable

    fun setSyncEnabled(syncEnabled: Boolean):  Completable

    fun setPersisted(persisted: Boolean): Completable
}
