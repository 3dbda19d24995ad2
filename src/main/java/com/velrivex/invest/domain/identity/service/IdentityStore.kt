/*
 * Contract for local storage of email identities and one optional Facebook identity. Each kind can
 * be saved, observed as a Flowable or wiped by clear.
 */
package com.velrivex.invest.domain.identity.service

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.FacebookIdentity

import io.reactivex.Flowable

interface IdentityStore {
    fun saveCustomers(customers: List<EmailIdentity>)
    fun observeCustomer(id: String): Flowable<EmailIdentity>
    fun observeCustomers(): Flowable<List<EmailIdentity>>
    fun saveIdentity(identity: FacebookIdentity)
    fun observeIdentities(): Flowable<Optional<FacebookIdentity>>
    fun clear()
}
