/*
 * Runs phone-number entry and code verification as an MVI loop. eventMapper turns continue and
 * fallback events into SetPhoneAction requests through setPhoneEffect, and six-character codes
 * into VerifyPhoneAction requests through verifyPhoneEffect. It also forwards every raw event.
 * Those events, the effect results and the customer-country events from externalEvents all fold
 * into PhoneVerificationViewModel through reducer. The country code sent with a set-phone request
 * comes from selectedCountry and falls back to "US" when none is selected.
 */
package com.velrivex.invest.ui.onboarding.action

import com.velrivex.invest.countryspinner.CountryRepository
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.customers.SetPhoneAction
import com.velrivex.invest.domain.customers.SetPhoneComplete
import com.velrivex.invest.domain.customers.SetPhoneError
import com.velrivex.invest.domain.customers.SetPhoneIdle
import com.velrivex.invest.domain.customers.VerifyPhoneAction
import com.velrivex.invest.domain.customers.VerifyPhoneError
import com.velrivex.invest.domain.customers.VerifyPhoneLoading
import com.velrivex.invest.domain.customers.VerifyPhoneSuccess
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class PhoneVerificationPresenter(
    private val customerManager: CustomerEffects
) : BasePresenter<MviView<PhoneVerificationViewModel>, PhoneVerificationViewModel>() {

    /**
     * Binding runs at construction. The overrides it reaches read only customerManager, which
     * Kotlin assigns before this init block runs.
     */
    init {
        bindStates()
    }

    override fun initialState() = createInitialState()

    // Emits the customer's country each time it changes
    override fun externalEvents(): Flowable<Any> {
        // The chain maps each customer record to its country string and drops a string equal to
        // the previous one, so repeated loads with the same country emit once. Only then does it
        // wrap the string, and map<Any> widens the type to match the Flowable<Any> signature.
        return customerManager.loadCustomer()
            .map(CustomerNameMapper)
            .distinctUntilChanged()
            .map<Any>(CountryCodeMapper)
    }

    /**
     * ContinueClick, MfaTokenChanged and effect types not listed reach here through the
     * passthrough and fall to else, which leaves state unchanged. ClearErrorEvent leaves setError
     * as it is, while ResetEvent clears only setError.
     */
    override fun reducer(): BiFunction<PhoneVerificationViewModel, Any, PhoneVerificationViewModel> =
        BiFunction { viewModel, action ->
            when (action) {
                is PhoneNumberChangedEvent -> viewModel.copy(phoneNumber = action.phoneNumber)
                is SetPhoneIdle -> viewModel.copy(setInProgress = true)
                is SetPhoneComplete -> viewModel.copy(setInProgress = false, setSuccess = true)
                is SetPhoneError -> viewModel.copy(setInProgress = false, setSuccess = false, setError = action)
                is ResetEvent -> viewModel.copy(setError = null)
                is VerifyPhoneLoading -> viewModel.copy(verifyInProgress = true)
                is VerifyPhoneSuccess -> viewModel.copy(verifyInProgress = false, verifySuccess = true)
                is VerifyPhoneError -> viewModel.copy(verifyInProgress = false, verifyError = action)
                is ClearErrorEvent -> viewModel.copy(
                    setInProgress = false,
                    setSuccess = false,
                    verifyInProgress = false,
                    verifySuccess = false,
                    verifyError = null
                )
                is FallbackConsumedEvent -> viewModel.copy(isFallbackConsumed = true)
                is CustomerCountryChanged -> viewModel.copy(customerCountryCode = action.countryCode)
                is CountrySelectedEvent -> viewModel.copy(selectedCountry = action.country)
                else -> viewModel
            }
        }

    /**
     * publish shares one upstream subscription among the four branches. The last branch, shared,
     * forwards every raw event so the reducer still sees them. withLatestFrom drops a click that
     * arrives before states has emitted.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { action ->
        // Use publish() to avoid subscribing multiple times to the same stream
        action.publish { shared ->
            Flowable.merge(
                shared.ofType(ContinueClick::class.java)
                    .withLatestFrom(
                        states,
                        ContinueWithCountry
                    )
                    .compose(customerManager.setPhoneEffect),
                shared.ofType(MfaTokenChanged::class.java)
                    .filter(SixDigitFilter)
                    .map(MfaVerifyRequestMapper)
                    .compose(customerManager.verifyPhoneEffect),
                shared.ofType(FallbackConsumedEvent::class.java)
                    .withLatestFrom(
                        states,
                        BackClickWithCountry
                    )
                    .compose(customerManager.setPhoneEffect),
                shared
            )
        }
    }

    protected fun createInitialState() = PhoneVerificationViewModel()

    /**
     * Checks length only, so "12345a" passes, while "12345" and "1234567" are dropped and never
     * verified.
     */
    private object SixDigitFilter : Predicate<MfaTokenChanged> {
        override fun test(it: MfaTokenChanged) =
            it.mfaToken.length == 6
    }

    /**
     * Reads selectedCountry only, never customerCountryCode. For example, phoneNumber "5551234"
     * with no selection gives SetPhoneAction("5551234", "US").
     */
    private object ContinueWithCountry : BiFunction<ContinueClick, PhoneVerificationViewModel, SetPhoneAction> {
        override fun apply(
            click: ContinueClick,
            viewModel: PhoneVerificationViewModel
        ) = SetPhoneAction(
            phoneNumber = viewModel.phoneNumber,
            country = viewModel.selectedCountry?.code
                ?: "US"
        )
    }

    /**
     * Looks the country string up through CountryRepository, and the result lands in
     * customerCountryCode.
     */
    private object CountryCodeMapper : Function<String, CustomerCountryChanged> {
        override fun apply(it: String) = CustomerCountryChanged(
            countryCode = CountryRepository.getCountryCodeAndName(it)
        )
    }

    /**
     * Extracts the country string, not a name, from PersonalInfo.
     */
    private object CustomerNameMapper : Function<PersonalInfo, String> {
        override fun apply(it: PersonalInfo) = it.country
    }

    /**
     * Builds the same request as ContinueWithCountry, so a FallbackConsumedEvent resends the
     * current number with the selected country or "US".
     */
    private object BackClickWithCountry :
        BiFunction<FallbackConsumedEvent, PhoneVerificationViewModel, SetPhoneAction> {
        override fun apply(
            click: FallbackConsumedEvent,
            viewModel: PhoneVerificationViewModel
        ): SetPhoneAction {
            return SetPhoneAction(
                phoneNumber = viewModel.phoneNumber,
                country = viewModel.selectedCountry?.code
                    ?: "US"
            )
        }
    }

    /**
     * Passes the token through unchanged as the verification request.
     */
    private object MfaVerifyRequestMapper : Function<MfaTokenChanged, VerifyPhoneAction> {
        override fun apply(it: MfaTokenChanged) =
            VerifyPhoneAction(it.mfaToken)
    }
}
