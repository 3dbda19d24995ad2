/*
 * Turns streams of customer actions into streams of screen states using RxJava FlowableTransformer
 * effects, and keeps customer data in step with the session. Most effects read the current session
 * once from sessionStore, call customerService, and map the returned Result to a success or error
 * state. Most of them first emit an idle, loading or similar state. They use switchMap, so a new
 * action drops the output of a request still in flight. A cached PersonalInfo is shared across
 * calls: loadCustomer fills it, updateProfileEffect patches it and handleSessionChanges clears it
 * on sign-out. handleSessionChanges must stay subscribed for customer polling to run while fully
 * signed in.
 */
package com.velrivex.invest.domain.customers

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.SignedUpEvent
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.customers.data.CustomerService
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.models.Session
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * pollingIntervalCustomer is only read through its stream in handleSessionChanges, and its values
 * are used as milliseconds.
 */
class CustomerManager(
    private val analyticsManager: AnalyticsManager,
    private val mixpanelProvider: MixpanelProvider,
    private val customerService: CustomerService,
    private val customerStore: CustomerStore,
    private val sessionStore: SessionStore,
    private val pollingIntervalCustomer: LongPreference
) {
    /**
     * Cached PersonalInfo shared by loadCustomer, updateProfileEffect and handleSessionChanges.
     * While it is null, loadCustomer emits nothing before the network result, and profile updates
     * leave it null.
     */
    private var customer: PersonalInfo? = null

    /**
     * Sign-up is the one effect that does not read sessionStore first, because the session comes
     * back from the service. Each action emits SignUpIdle, then SignUpSuccess or SignUpError.
     */
    val signUpEffect = FlowableTransformer<SignUpAction, SignUpState> {
        it
            .switchMap(
                Function<SignUpAction, Publisher<SignUpState>> { action ->
                    customerService
                        .signUp(
                            action.email,
                            action.password,
                            action.firstName,
                            action.lastName,
                            action.country,
                            mixpanelProvider.getMixpanelDistinctId(),
                            analyticsManager.utmParameters,
                            analyticsManager.attributionParameters
                        )
                        .flatMap(
                            Function<Result<Pair<Session, Customer>>, Single<SignUpState>> { signUpResult ->
                                when (signUpResult) {
                                    is Success -> {
                                        // Tracked as soon as the service reports success, so the
                                        // event is sent even if storing the session or customer
                                        // fails afterwards.
                                        analyticsManager.track(SignedUpEvent())
                                        val session = signUpResult.value.first
                                        val customer = signUpResult.value.second
                                        // endSession(session) must finish before the customer is
                                        // saved, and SignUpSuccess is emitted only after both
                                        // complete. A failure in either reaches the stream as an
                                        // error, not as SignUpError.
                                        sessionStore
                                            .endSession(session)
                                            .andThen(customerStore.save(customer))
                                            .toSingleDefault(SignUpSuccess(session))
                                    }
                                    is ResultError -> Single.just(SignUpError(signUpResult.title, signUpResult.detail))
                                }
                            }
                        )
                        .toFlowable()
                        .startWith(SignUpIdle())
                }
            )
    }

    /**
     * Reads one session value and verifies the token against it. The stream emits SignInLoading,
     * then SignInSuccess or SignInError.
     */
    val verifyEmailEffect = FlowableTransformer<VerifyEmailAction, SignInState> {
        it
            .switchMap(
                Function<VerifyEmailAction, Publisher<SignInState>> { action ->
                    sessionStore
                        .observeSession()
                        .take(1)
                        .flatMapSingle(
                            Function<Session, Single<SignInState>> { session ->
                                customerService
                                    .verifyEmail(session, action.token)
                                    .flatMap(
                                        Function<Result<*>, Single<Result<*>>> {
                                            // Only a successful verification marks the email
                                            // verified. Both branches hand on the same Result, so
                                            // the mapping below alone decides the emitted state.
                                            when (it) {
                                                is Success ->
                                                    customerStore
                                                        .setSyncEnabled(true)
                                                        .toSingleDefault(it)
                                                is ResultError ->
                                                    Single.just(it)
                                            }
                                        }
                                    )
                                    .map(
                                        Function<Result<*>, SignInState> {
                                            // The Result here is the one handed on by the flatMap
                                            // above, so a store failure would surface as a stream
                                            // error rather than reaching this mapping.
                                            when (it) {
                                                is Success -> SignInSuccess()
                                                is ResultError -> SignInError(it.title, it.detail)
                                            }
                                        }
                                    )
                            }
                        )
                        .startWith(SignInLoading())
                }
            )
    }

    /**
     * Submits the phone number without touching customerStore. Each action emits SetPhoneIdle,
     * then SetPhoneComplete or SetPhoneError.
     */
    val setPhoneEffect = FlowableTransformer<SetPhoneAction, SetPhoneResult> {
        it
            .switchMap(
                Function<SetPhoneAction, Publisher<SetPhoneResult>> { action ->
                    sessionStore
                        .observeSession()
                        .take(1)
                        .flatMapSingle(
                            Function<Session, Single<SetPhoneResult>> { session ->
                                customerService
                                    .setPhone(session, action.country, action.phoneNumber)
                                    .map(
                                        Function {
                                            when (it) {
                                                is Success -> SetPhoneComplete()
                                                is ResultError -> SetPhoneError(it.title, it.detail)
                                            }
                                        }
                                    )
                            }
                        )
                        .startWith(SetPhoneIdle())

                }
            )
    }

    /**
     * Checks the MFA token for the current session. The stream emits VerifyPhoneLoading, then
     * VerifyPhoneSuccess or VerifyPhoneError.
     */
    val verifyPhoneEffect = FlowableTransformer<VerifyPhoneAction, VerifyPhoneState> {
        it.switchMap(
            Function<VerifyPhoneAction, Publisher<VerifyPhoneState>> { action ->
                sessionStore
                    .observeSession()
                    .take(1)
                    .flatMapSingle(
                        Function<Session, Single<VerifyPhoneState>> { session ->
                            customerService
                                .verifyPhone(session, action.mfaToken)
                                .flatMap(
                                    Function<Result<*>, Single<Result<*>>> {
                                        // Only a successful verification marks the customer
                                        // persisted in the store. An error Result passes straight
                                        // through to the mapping below.
                                        when (it) {
                                            is Success -> customerStore.setPersisted(true).toSingleDefault(it)
                                            is ResultError -> Single.just(it)
                                        }
                                    }

                                )
                                .map(
                                    Function<Result<*>, VerifyPhoneState> {
                                        // The phone and mfaBypassToken extras come from
                                        // errorDetails and are null if the map or key is absent. A
                                        // present value that is not a String makes the cast throw.
                                        when (it) {
                                            is Success -> VerifyPhoneSuccess()
                                            is ResultError ->
                                                VerifyPhoneError(
                                                    it.title,
                                                    it.detail,
                                                    it.errorDetails?.get("phone") as String?,
                                                    it.errorDetails?.get("mfaBypassToken") as String?
                                                )
                                        }
                                    }
                                )
                        }
                    )
                    .startWith(VerifyPhoneLoading())
            }
        )
    }

    /**
     * Sends address, birthday and ssn with the current session. Each action emits SetL2Idle, then
     * SetL2Complete or SetL2Error.
     */
    val setL2Effect = FlowableTransformer<SetL2Action, SetL2Result> {
        it
            .switchMap(
                Function<SetL2Action, Publisher<SetL2Result>> { action ->
                    sessionStore
                        .observeSession()
                        .take(1)
                        .flatMapSingle(
                            Function<Session, Single<SetL2Result>> { session ->
                                customerService
                                    .setL2(
                                        session,
                                        action.country,
                                        action.address1,
                                        action.city,
                                        action.postalCode,
                                        action.district,
                                        action.birthday,
                                        action.ssn
                                    )
                                    .map(
                                        Function {
                                            when (it) {
                                                is Success -> SetL2Complete()
                                                is ResultError -> SetL2Error(it.title, it.detail)
                                            }
                                        }
                                    )

                            }
                        )
                        .startWith(SetL2Idle())
                }
            )
    }

    /**
     * Profile updates report through CustomerError: Dismissed is emitted first, then Resolved on
     * success or GenericError on failure.
     */
    val updateProfileEffect = FlowableTransformer<UpdateProfileAction, CustomerError> {
        it.switchMap(
            Function<UpdateProfileAction, Publisher<CustomerError>> { action ->
                sessionStore
                    .observeSession()
                    .take(1)
                    .flatMapSingle(
                        Function<Session, Single<CustomerError>> { session ->
                            customerService
                                .updateProfile(
                                    session,
                                    action.firstName,
                                    action.lastName,
                                    action.country,
                                    action.address1,
                                    action.city,
                                    action.district,
                                    action.postalCode
                                )
                                .map(
                                    Function {
                                        when (it) {
                                            is Success -> {
                                                // The cache is patched only if loadCustomer has
                                                // already filled it. It stores district as its code,
                                                // so later loadCustomer subscribers see the new
                                                // values before any refetch.
                                                customer?.let {
                                                    customer = it.copy(
                                                        firstName = action.firstName,
                                                        lastName = action.lastName,
                                                        address1 = action.address1,
                                                        city = action.city,
                                                        district = action.district.code,
                                                        postalCode = action.postalCode,
                                                        country = action.country
                                                    )
                                                }

                                                // Resolved is returned whether or not a cached
                                                // customer existed to patch.
                                                CustomerError.Resolved()
                                            }
                                            is ResultError -> CustomerError.GenericError(it.title, it.detail)
                                        }

                                    }
                                )
                        }
                    )
                    .startWith(CustomerError.Dismissed())
            }
        )
    }

    /**
     * AgreedState is emitted before the request starts. Success then yields UnverifiedState, and
     * failure yields AgreeToTermsError.
     */
    val agreeToTermsEffect = FlowableTransformer<CustomerDefaults, CustomerState2> {
        it
            .switchMap(
                Function<CustomerDefaults, Publisher<CustomerState2>> { action ->
                    sessionStore
                        .observeSession()
                        .take(1)
                        .flatMapSingle(
                            Function<Session, Single<CustomerState2>> { session ->
                                customerService
                                    .agreeToTerms(session)
                                    .map(
                                        Function<Result<*>, CustomerState2> {
                                            when (it) {
                                                is Success -> UnverifiedState()
                                                is ResultError -> AgreeToTermsError(it.title, it.detail)
                                            }
                                        }
                                    )
                            }
                        )
                        .startWith(AgreedState())
                }
            )
    }

    /**
     * Reports the view and emits one AccountPlaceholder once the service answers, whether it
     * returned Success or ResultError. There is no initial state before the request.
     */
    val shareLinkViewedEffect = FlowableTransformer<AccountConstants, AccountPlaceholder> {
        it
            .switchMap(
                Function<AccountConstants, Publisher<AccountPlaceholder>> { action ->
                    sessionStore
                        .observeSession()
                        .take(1)
                        .flatMapSingle(
                            Function<Session, Single<AccountPlaceholder>> { session ->
                                customerService
                                    .shareLinkViewed(session)
                                    .map(
                                        Function<Result<*>, AccountPlaceholder> {
                                            // The Result is ignored, so success and error map to
                                            // the same output.
                                            AccountPlaceholder()
                                        }
                                    )
                            }
                        )
                }
            )
    }

    /**
     * Re-evaluates the feature on every customer emission from the store, so the same Boolean can
     * be emitted several times in a row.
     */
    fun streamFeatureEnabled(feature: CustomerFeature): Flowable<Boolean> {
        return customerStore.streamCustomer().map { it.isFeatureEnabled(feature) }
    }

    /**
     * Emits whatever customerStore emits; the store is filled by signup.
     */
    fun streamCustomer(): Flowable<Customer> {
        return customerStore.streamCustomer()
    }

    /**
     * Emits the cached PersonalInfo first if there is one, then the value fetched with the first
     * session. On a ResultError nothing more is emitted and the stream stays open.
     */
    fun loadCustomer(): Flowable<PersonalInfo> {
        return sessionStore.observeSession()
            .take(1)
            .flatMapSingle(Function<Session, Single<PersonalInfo>> { session ->
                customerService.pii(session).flatMap(Function<Result<PersonalInfo>, Single<PersonalInfo>> {
                    // Single.never() keeps the stream alive without emitting, so a failed fetch
                    // leaves subscribers holding only the cached value, if any.
                    when (it) {
                        is Success -> {
                            // Storing the fetched value lets later subscribers see it immediately
                            // through the startWith publisher below.
                            customer = it.value
                            Single.just(it.value)
                        }
                        else -> Single.never()
                    }
                })
            })
            .startWith(Publisher<PersonalInfo> {
                // This publisher runs on each subscription, so it reads the cache at subscribe
                // time, not when loadCustomer was called.
                customer?.let { customer ->
                    it.onNext(customer)
                }

                it.onComplete()
            })
    }

    /**
     * Takes the first session, then asks for a receive address each time the store emits a
     * customer, using that customer's accountId. A failed lookup becomes an empty Optional.
     */
    fun streamReceiveAddress(): Flowable<Optional<String>> {
        return sessionStore.observeSession()
            .take(1)
            .concatMap(Function {
                // flatMapSingle can run several lookups at once and emits them in completion
                // order. distinctUntilChanged then drops consecutive results that Optional's
                // equals treats as equal.
                customerStore.streamCustomer().flatMapSingle(Function { customer ->
                    customerService.getReceiveAddress(it, customer.accountId).map(
                        Function<Result<String>, Optional<String>> {
                            when (it) {
                                is Success -> Optional(it.value)
                                else -> Optional(null)
                            }
                        }
                    )
                }).distinctUntilChanged()
            })
    }

    /**
     * Merges two long-running tasks into one Completable that ends only when both end. It clears
     * customer data on sign-out and polls the customer only while the session is fully signed in.
     */
    fun handleSessionChanges(): Completable {
        return Completable.merge(
            listOf(
                sessionStore
                    .observeSession()
                    .distinctUntilChanged()
                    .filter(Predicate { !it.isSignedIn })
                    .flatMapCompletable(Function {
                        // Clearing the in-memory cache before the store means loadCustomer cannot
                        // replay the previous customer's data after sign-out.
                        customer = null
                        customerStore.clear()
                    }),
                Completable.fromPublisher(
                    sessionStore
                        .observeSession()
                        .distinctUntilChanged(Function { it.isFullySignedIn })
                        .withLatestFrom(pollingIntervalCustomer.stream()) { session, pollingFrequencyMs -> session to pollingFrequencyMs }
                        .switchMap(Function { (session, pollingFrequencyMs) ->
                            if (session.isFullySignedIn) {
                                // distinctUntilChanged on isFullySignedIn lets a new poll start
                                // only when that flag changes. withLatestFrom drops session
                                // changes until the interval stream has emitted at least once. For
                                // example, with an interval of 60000, polling runs one minute
                                // apart until the flag turns false, and then switchMap cancels it.
                                pollCustomer(pollingFrequencyMs, TimeUnit.MILLISECONDS)
                            } else {
                                // Emitting nothing here ends any earlier polling, because
                                // switchMap disposes the previous inner stream.
                                Flowable.empty()
                            }
                        })
                )
            )
        )
    }

    /**
     * Fetches the customer with the then-current session, once per cycle. Results are returned as
     * Any and are not stored here. With 5 seconds, each completed or failed fetch is followed by a
     * 5-second wait and a new fetch that rereads the session.
     */
    fun pollCustomer(pollingFrequency: Long, timeUnit: TimeUnit): Flowable<Any> {
        return sessionStore
            .observeSession()
            .take(1)
            .flatMapSingle(Function { customerService.getCustomer(it) })
            .compose(retryAfterDelay(pollingFrequency, timeUnit))
    }
    
    // Resubscribes after the given delay whenever the upstream completes or fails.
    private fun <T> retryAfterDelay(pollingFrequency: Long, timeUnit: TimeUnit): FlowableTransformer<T, T> {
        return FlowableTransformer {
            // repeatWhen delays each completion and retryWhen delays each error before
            // resubscribing. Neither has a limit, so the stream runs until it is disposed.
            it.repeatWhen(Function { it.delay(pollingFrequency, timeUnit) })
                .retryWhen (Function { it.delay(pollingFrequency, timeUnit) })
        }
    }
}
