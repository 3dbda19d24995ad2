/*
 * Stores and reads per-action permissions in Realm through krealmextensions helpers. checkAccess
 * reads once and returns at once. checkReason and observeAccess return Flowables that emit again
 * as matching rows change, and each is wrapped by traceFlowable. clearAttempts deletes every
 * AclEntity row. Keys and reason strings come from the mapper, so queries match what toAclEntity
 * wrote.
 */
package com.velrivex.invest.realm.acl

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.AclReason
import com.velrivex.invest.domain.customers.AclStore
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.traceCompletable
import com.velrivex.invest.realm.traceFlowable
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.queryFirst
import io.reactivex.Completable
import io.reactivex.Flowable

class RealmAclRepository : AclStore {

    companion object {}

    /**
     * With no matching row the result is AclEnabled, so an action that has no row counts as
     * allowed. A row with reason "x" gives AclDisabled("x").
     */
    override fun checkAccess(aclAction: ParcelableAction): AclReason {
        return AclEntity().queryFirst { equalTo("action", aclAction.actionName()) }.let{
            when{
                // Kotlin's nullable equals returns false when there is no row, so that case drops
                // through to the else branch.
                it?.reason.equals("ENABLED")  -> AclEnabled()
                (it?.reason != null ) -> AclDisabled(value = it.reason)
                else -> AclEnabled()
            }
        }
    }

    /**
     * Emits true while any row holds the given reason. distinctUntilChanged drops repeated values,
     * so subscribers see only the switches between true and false.
     */
    override fun checkReason(aclReason: AclReason): Flowable<Boolean> {
        return AclEntity().queryAsFlowable {
            equalTo("reason", when(aclReason) {
                is AclEnabled -> "ENABLED"
                is AclDisabled -> (aclReason as AclDisabled).value
            })
        }
                .compose(traceFlowable("realm_acl",
                        "flowable_boolean",
                        RealmOperation.QUERY))
                .map{it.isNotEmpty()}
                .distinctUntilChanged()
    }

    /**
     * Emits an empty Optional while no row has this action's key, and the mapped Acl once one
     * exists.
     */
    override fun observeAccess(aclAction: ParcelableAction): Flowable<Optional<Acl>> {
        return AclEntity().queryAsFlowable { equalTo("action", aclAction.actionName()) }
                .compose(traceFlowable("realm_acl",
                        "flowable_optional_acl",
                        RealmOperation.QUERY))
                .map{ Optional(it.firstOrNull()?.toAcl()) }
    }

    /**
     * The delete runs when the Completable is subscribed, not when this method is called.
     */
    override fun clearAttempts(): Completable {
        return Completable.fromCallable {  AclEntity().deleteAll() }  .compose(traceCompletable("realm_acl",
                "_acl",
                RealmOperation.DELETE_ALL
        ))
    }
}
