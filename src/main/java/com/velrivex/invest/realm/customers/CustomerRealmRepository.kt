/*
 * Implements CustomerStore on Realm and treats the first stored CustomerEntity row as the
 * customer. Each method returns a lazy Completable or Flowable traced by PerformanceTracing under
 * "realm_customer". The two flag setters only change an existing row and do nothing when the table
 * is empty, so a customer must be saved before they have any effect. streamCustomer turns an empty
 * table into Customer.EMPTY.
 */
package com.velrivex.invest.realm.customers

import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.reactivex.Completable
import io.reactivex.Flowable

class CustomerRealmRepository : CustomerStore {
    /**
     * Writes the value into the isPhoneVerified field of the first row. If no row exists, the also
     * block is skipped and the Completable still completes.
     */
    override fun setPersisted(persisted: Boolean): Completable {
        return Completable
                .fromCallable {
                    CustomerEntity().queryFirst()?.also {
                        it.isPhoneVerified = persisted
                        it.save()
                    }
                }
                .compose(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.QUERY))
    }

    override fun clear(): Completable {
        return Completable
                .fromCallable {
                    // Removes every CustomerEntity row, after which streamCustomer emits
                    // Customer.EMPTY.
                    CustomerEntity().deleteAll()
                }
                .compose(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.DELETE_ALL))
    }

    override fun save(customer: Customer): Completable {
        return Completable.fromCallable {
            customer.toEntity().save()
        }.compose(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.SAVE))
    }

    override fun streamCustomer(): Flowable<Customer> {
        @Suppress("USELESS_CAST")
        return CustomerEntity()
                .queryAllAsFlowable()
                .compose(PerformanceTracing.traceFlowable("realm_customer", "flowable_customer", RealmOperation.QUERY))
                .map {

                    (if (it.isEmpty())
                        Customer.EMPTY
                    else
                        it.first().toCustomer())
                            as Customer
                }
    }

    /**
     * Writes the value into the isEmailVerified field of the first row. It does nothing when the
     * table is empty.
     */
    override fun setSyncEnabled(enabled: Boolean): Completable {
        return Completable
                .fromCallable {
                    CustomerEntity()
                            .queryFirst()
                            ?.also {
                                it.isEmailVerified = enabled
                                it.save()
                            }
                }
                .compose(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.SAVE))
    }

    companion object
}
