package com.velrivex.invest.realm.customers

import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.b
import com.vicpin.krealmextensions.d
import com.vicpin.krealmextensions.e
import com.vicpin.krealmextensions.queryAllAsFlowable
import io.reactivex.Completable
import io.reactivex.Flowable

class CustomerRealmRepository : CustomerStore {
    override fun setPersisted(persisted: Boolean): Completable {
        return Completable
                .fromCallable {
                    // With no stored customer the safe call skips the update, and the Completable
                    // still completes.
                    CustomerEntity().b()?.also {
                        it.isPhoneVerified = persisted
                        it.d()
                    }
                }
                .a(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.QUERY))
    }

    override fun clear(): Completable {
        return Completable
                .fromCallable {
                    CustomerEntity().e()
                }
                .a(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.DELETE_ALL))
    }

    override fun save(customer: Customer): Completable {
        return Completable.fromCallable {
            customer.toEntity().d()
        }.a(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.SAVE))
    }

    /**
     * An empty table maps to Customer.EMPTY, so subscribers always get a value. Only the first
     * stored entity is used.
     */
    override fun streamCustomer(): Flowable<Customer> {
        @Suppress("USELESS_CAST")
        return CustomerEntity()
                .queryAllAsFlowable()
                .a(PerformanceTracing.traceFlowable("realm_customer", "flowable_customer", RealmOperation.QUERY))
                .map {

                    (if (it.isEmpty())
                        Customer.EMPTY
                    else
                        it.first().toCustomer())
                            as Customer
                }
    }

    override fun setSyncEnabled(enabled: Boolean): Completable {
        return Completable
                .fromCallable {
                    // If no customer is stored, nothing is written.
                    CustomerEntity()
                            .b()
                            ?.also {
                                it.isEmailVerified = true
                                it.d()
                            }
                }
                .a(PerformanceTracing.traceCompletable("realm_customer", "customer", RealmOperation.SAVE))
    }

    companion object
}
