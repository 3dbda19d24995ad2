/*
 * Declares a synchronous access check, reactive streams for reasons and access, and clearing of
 * recorded attempts. CustomerAclGate wraps each of these calls.
 */
package com.velrivex.invest.domain.customers

import com.velrivex.invest.domain.Optional
import io.reactivex.Completable
import io.reactivex.Flowable

interface AclStore {
  fun checkAccess(action: ParcelableAction): AclReason

  fun checkReason(primaryReason: AclReason): Flowable<Boolean>

  fun observeAccess(action: ParcelableAction): Flowable<Optional<Acl>>

  fun clearAttempts(): Completable
}
