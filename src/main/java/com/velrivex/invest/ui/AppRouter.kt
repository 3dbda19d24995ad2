/*
 * Decides which screen the app should move to from the current activity. Six RxJava streams
 * (maintenance flag, lock state, onboarding need, sign-in state, account ACL and minimum version)
 * are merged in observeRoute. A fixed priority order reduces them to one ScreenRoute. A route that
 * points at the screen already shown becomes DefaultSection, and NonDefaultRouteFilter is then
 * applied to remove it, so subscribers are meant to see only real navigation changes.
 */
package com.velrivex.invest.ui

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.reports.AppVersionChecker
import com.velrivex.invest.ui.acl.AclActivity
import com.velrivex.invest.ui.blocker.BlockerActivity
import com.velrivex.invest.ui.facebook.FacebookAuthActivity
import com.velrivex.invest.ui.idv.IdvActivity
import com.velrivex.invest.ui.lock.LockScreenActivity
import com.velrivex.invest.ui.maintenance.MaintenanceModeActivity
import com.velrivex.invest.ui.onboarding.OnboardingActivity
import com.velrivex.invest.ui.onboarding.email.VerifyEmailActivity
import com.velrivex.invest.ui.signin.SignInActivity
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6
import java.util.concurrent.Callable

/**
 * EXPECTATIONS
 * - accounts taken care of (aclManager)
 * - user signed in or not (sessionManager.streamSignedIn())
 * - app needs upgrade (versionManager)
 */
class AppRouter(
    private val baseActivity: BaseActivity,
    private val preferenceManager: AppPreferencesRepository,
    private val lockManager: LockScreenManager,
    private val customerManager: CustomerEffects,
    private val aclManager: CustomerAclGate,
    private val sessionManager: SessionController,
    private val versionManager: AppVersionChecker) {

    private val lockEnabled: Boolean = baseActivity.isPushEnabled
    private val onboardingEnabled: Boolean = baseActivity.isAnalyticsEnabled

    private val maintenanceMode: Flowable<Boolean> by lazy { preferenceManager.streamMaintenanceMode() }

    /**
     * Reads the lock state once per subscription, emits that one value and completes, and
     * combineLatest keeps reusing it afterwards. When lockEnabled is false, lockManager is never
     * queried.
     */
    private val appIsLocked: Flowable<Boolean> by lazy {
        Flowable.fromCallable(Callable { if (lockEnabled) lockManager.isLocked() else false })
    }

    /**
     * True only when there is a real, signed-in session and a non-empty customer, and the email or
     * phone is unverified or the ACL has a restriction. For example, a signed-in customer with a
     * verified email but an unverified phone gives true. It is lazy so that viewAccountAcl, which
     * is declared below, is not read before it is initialised.
     */
    val requiresMoreOnboarding: Flowable<Boolean> by lazy {
        Flowable.combineLatest(
                customerManager.streamCustomer(),
                viewAccountAcl,
                sessionManager.streamSessions(),
                Function3 { customer: Customer, acl: Optional<Acl>, session: Session ->
                    !session.isNullSession &&
                            !customer.isEmpty &&
                            session.isSignedIn &&
                            (!customer.isEmailVerified ||
                                    !customer.isPhoneVerified ||
                                    hasAclRestriction(acl)
                                    )
                })
    }

    private val isNotSignedIn: Flowable<Boolean> by lazy {
        // defer chooses the source at subscription time. With onboardingEnabled false this is a
        // constant false, so the isNotSignedIn branch in observeRoute can never match.
        Flowable.defer(Callable { if (onboardingEnabled) sessionManager.streamSignedIn().map(BooleanInverter) else Flowable.just(false) })
    }

    private val appOutOfDate: Flowable<Boolean> by lazy { versionManager.minimumVersionStream }

    private val viewAccountAcl: Flowable<Optional<Acl>> by lazy {
        aclManager.observeAccess(DismissAction)
    }

    /**
     * combineLatest emits nothing until all six inputs have emitted. Only the first three start
     * with false, so isNotSignedIn, viewAccountAcl and appOutOfDate must each emit once before any
     * route appears. The when branches are tested top to bottom, so an earlier condition always
     * takes precedence over a later one.
     */
    fun observeRoute(): Flowable<ScreenRoute> =
            Flowable.combineLatest(
                    maintenanceMode.startWith(false).distinctUntilChanged(),
                    appIsLocked.startWith(false).distinctUntilChanged(),
                    requiresMoreOnboarding.startWith(false).distinctUntilChanged(),
                    isNotSignedIn.distinctUntilChanged(),
                    viewAccountAcl.distinctUntilChanged(),
                    appOutOfDate.distinctUntilChanged(),
                    Function6 { maintenanceMode: Boolean, appIsLocked: Boolean, requiresMoreOnboarding: Boolean, isNotSignedIn: Boolean, viewAccountAcl: Optional<Acl>, appOutOfDate: Boolean ->
                        when {
                            // The lock check comes first; if the activity is already
                            // LockScreenActivity, it yields DefaultSection instead of routing
                            // again.
                            appIsLocked -> if (baseActivity is LockScreenActivity) DefaultSection() else AclEnabled()
                            maintenanceMode -> if (baseActivity is MaintenanceModeActivity) DefaultSection() else MaintenanceRoute()
                            requiresMoreOnboarding -> {
                                when (baseActivity) {
                                    is OnboardingActivity,
                                    is SignInActivity,
                                    is FacebookAuthActivity,
                                    is VerifyEmailActivity -> DefaultSection()
                                    else -> ThirdSection()
                                }
                            }
                            // This is reached only when the app is not locked, not in maintenance
                            // and needs no further onboarding.
                            isNotSignedIn -> SecondSection()
                            // An absent or enabled ACL skips this branch and falls through to the
                            // version check.
                            viewAccountAcl.isPresent && !viewAccountAcl.orThrow.isEnabled -> {
                                when {
                                    // A disabled ACL with no restriction routes to AclDisabled
                                    // unless one of these screens is already showing. With a
                                    // restriction it yields DefaultSection, which also skips the
                                    // version check below.
                                    !hasAclRestriction(viewAccountAcl) -> {
                                        when (baseActivity) {
                                            is AclActivity,
                                            is OnboardingActivity,
                                            is SignInActivity,
                                            is IdvActivity -> DefaultSection()
                                            else -> AclDisabled(viewAccountAcl.orThrow)
                                        }
                                    }
                                    else -> DefaultSection()
                                }
                            }
                            // Checked last, so an outdated app is routed only when no earlier
                            // condition holds.
                            appOutOfDate -> if (baseActivity is BlockerActivity) DefaultSection() else AclPending()
                            else -> DefaultSection()
                        }
                    })
                    .filter(NonDefaultRouteFilter)
                    .distinctUntilChanged()

    /**
     * An absent ACL counts as unrestricted; if present, either kind of restriction is enough.
     */
    private fun hasAclRestriction(acl: Optional<Acl>): Boolean =
            if (acl.isPresent) (acl.orThrow.hasTertiaryRestriction() || acl.orThrow.hasPrimaryRestriction()) else false

}
