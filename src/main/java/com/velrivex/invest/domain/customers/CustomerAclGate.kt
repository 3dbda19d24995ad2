/*
 * Wraps an AclStore and an AclService. Once idvAttempted holds true, any restriction that needs
 * identity verification is reported as idv-pending instead of actionable. The access, reason and
 * observe calls query the store first and then apply that flag. Display messages also need a
 * signed-in session. The flag and the stored attempts reset on sign-out only while
 * clearAttemptsOnSignOut is subscribed.
 */
package com.velrivex.invest.domain.customers

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

/**
 * Composes an Acl Service and an Acl Store, and tracks whether an identity verification submission has been attempted.
 */
class CustomerAclGate(
  private val aclService: AclService,
  private val aclStore: AclStore,
  private val sessionService: SessionStore
) {

  /**
   * Starts false and replays the latest value to new subscribers, so the reactive methods below
   * re-emit when it changes. Within this class only clearAttemptsOnSignOut writes to it.
   */
  val idvAttempted = BehaviorProcessor.createDefault(false)

  fun checkAccess(action: ParcelableAction): AclReason {
    val reason = aclStore.checkAccess(action)
    // Reads a synchronous snapshot. A disabled reason that requires verification becomes
    // idv-pending only if an attempt is already recorded; later changes to the flag are not
    // reflected.
    return if (reason is AclDisabled && reason.isIdvRequired() && idvAttempted.value == true) {
      AclDisabledFactory.createIdvPending()
    } else {
      reason
    }
  }

  fun resolveReason(aclReason: AclReason): Flowable<Boolean> {
    // For reasons that require verification, switchMap drops the store stream and emits false when
    // the flag turns true. If the flag returns to false, a fresh store check is subscribed.
    val checkAttempts = if (aclReason is AclDisabled && aclReason.isIdvRequired()) {
      idvAttempted
        .switchMap { hasAttempted ->
          if (hasAttempted) {
            Flowable.just(false)
          } else {
            aclStore.checkReason(aclReason)
          }
        }
    } else {
      aclStore.checkReason(aclReason)
    }
    return checkAttempts
  }

  fun observeAccess(action: ParcelableAction): Flowable<Optional<Acl>> {
    val storeObservable = aclStore.observeAccess(action)

    val attemptsObservable = idvAttempted

    // Emits nothing until the store emits, because the flag already has a value. Example: the
    // store emits an Acl with a secondary restriction while the flag is false, so it passes
    // through unchanged. When the flag turns true, it is re-emitted as a new Acl with an
    // idv-pending reason.
    return Flowable.combineLatest(storeObservable, attemptsObservable,
      BiFunction { optionalAcl: Optional<Acl>, hasAttempted: Boolean ->

        if (optionalAcl.isPresent && optionalAcl.orThrow.hasSecondaryRestriction() && hasAttempted) {
          Optional(Acl(action, AclDisabledFactory.createIdvPending()))
        } else {
          optionalAcl
        }
      })
  }

  fun displayAclMessage(acl: Acl): Single<AclDisplayMessage> {
    // take(1) reads only the current session, and singleOrError fails if the session stream
    // completes empty. A signed-out session or a non-Success result yields the fixed Error message
    // rather than an error signal.
    return sessionService.observeSession().take(1).flatMapSingle { session ->
      if (session.isSignedIn) {
        val hasAttempted = idvAttempted.value == true

        val newAcl = if (acl.hasSecondaryRestriction() && hasAttempted) {
          acl.copy(reason = AclDisabledFactory.createIdvPending())
        } else {
          acl
        }

        aclService.displayMessage(session, newAcl).map { result ->
          if (result is Success) result.value else AclDisplayMessage("Error", "Error")
        }
      } else {
        Single.just(AclDisplayMessage("Error", "Error"))
      }
    }.singleOrError()
  }

  /**
   * Keying distinctUntilChanged on isSignedIn means only sign-in transitions trigger a reset. The
   * first emission also counts, so subscribing while signed out clears at once.
   */
  fun clearAttemptsOnSignOut(): Completable = sessionService.observeSession()
        .distinctUntilChanged { session -> session.isSignedIn }
        .flatMapCompletable { sessionState ->
          if (!sessionState.isSignedIn) {
            // Reset the attempt flag once signed out
            idvAttempted.onNext(false)
            aclStore.clearAttempts()
          } else {
            Completable.complete()
          }
        }
}
