/*
 * Drives the onboarding address step as an MVI presenter. CustomerManager supplies profile data
 * and a district-visibility value as external events, and UI intents pass through eventMapper.
 * Reducer folds both into L2ViewModel. A DefaultEvent turns the latest state into a SetL2Action
 * for customerManager.setL2Effect, and that effect's output is merged back in with the intents.
 */
package com.velrivex.invest.ui.onboarding.address

import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.customers.SetL2Action
import com.velrivex.invest.domain.customers.SetL2Error
import com.velrivex.invest.domain.customers.SetL2Idle
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnboardingViewModel(private val customerManager: CustomerManager) : BasePresenter<MviView<L2ViewModel>, L2ViewModel>() {

    init {
        // This call is safe to make here because constructor properties such as customerManager
        // are assigned before init blocks run.
        bindStates()
    }

    private object VisibilityMapper : Function<Int, DistrictVisibilityEvent> {
        override fun apply(visibilityId: Int) = DistrictVisibilityEvent(visibilityId)
    }

    override fun initialState(): L2ViewModel = L2ViewModel()

    override fun externalEvents(): Flowable<Any> {
        // Equal PersonalInfo values that repeat are dropped, so re-emitting the same profile does
        // not reload it over the user's edits.
        val personalInfoEvents = customerManager.loadCustomer().distinctUntilChanged().map(ProfileMapper)
        // RefreshMapper returns 0 for every customer, so after distinctUntilChanged each
        // subscription yields at most one DistrictVisibilityEvent(0), whatever later customer
        // updates arrive.
        val visibilityEvents = customerManager.streamCustomer().map(RefreshMapper).distinctUntilChanged().map(VisibilityMapper)
        return Flowable.mergeArray(personalInfoEvents, visibilityEvents)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription between two branches. In the first,
        // DefaultEvent is paired with the newest state via withLatestFrom and dropped if no state
        // has been emitted yet; it is then copied field by field into a SetL2Action and run
        // through setL2Effect. The second branch passes every intent on unchanged, DefaultEvent
        // included.
        return FlowableTransformer { intents ->
            intents.publish { actions ->
                Flowable.merge(
                    actions.ofType(DefaultEvent::class.java)
                        .withLatestFrom(states) { _, state ->
                            SetL2Action(
                                country = state.country,
                                address1 = state.address1,
                                city = state.city,
                                postalCode = state.postalCode,
                                district = state.district,
                                birthday = state.birthday!!,
                                ssn = state.ssn
                            )
                        }
                        .compose(customerManager.setL2Effect),
                    actions
                )
            }
        }
    }

    override fun reducer(): BiFunction<L2ViewModel, Any, L2ViewModel> = Reducer

    private object Reducer : BiFunction<L2ViewModel, Any, L2ViewModel> {
        override fun apply(state: L2ViewModel, event: Any): L2ViewModel {
            // Each branch copies the state with only the named fields changed. SetL2Idle sets
            // inProgress, and SetL2Error clears inProgress and keeps the error until a ResetIntent
            // clears it. Events that match no branch leave the state unchanged.
            return when (event) {
                is Address1ChangedEvent -> state.copy(address1 = event.address1)
                is CityChangedEvent -> state.copy(city = event.city)
                is PostalCodeChanged -> state.copy(postalCode = event.postalCode)
                is DistrictChanged -> state.copy(district = event.district.code)
                is BirthdayChangedEvent -> state.copy(birthday = event.birthday)
                is SsnChangedEvent -> state.copy(ssn = event.ssn)
                is SetL2Idle -> state.copy(inProgress = true)
                is SetL2Error -> state.copy(inProgress = false, error = event)
                is ResetIntent -> state.copy(error = null)
                is PiiLoadedEvent -> {
                    val pii = event.pii
                    // dob is parsed with pattern y-MM-dd in Locale.US, so "1990-04-07" becomes 7
                    // April 1990 at midnight in the default time zone. A blank dob leaves birthday
                    // null, and text that does not match makes parse throw ParseException.
                    val birthday = if (pii.dob.isNotBlank()) Calendar.getInstance().apply {
                        time = SimpleDateFormat("y-MM-dd", Locale.US).parse(pii.dob)
                    } else null
                    // Overwrites every loaded field from the profile, leaves country, inProgress
                    // and error as they were, and sets dataLoaded to true.
                    state.copy(address1 = pii.address1,
                        city = pii.city,
                        postalCode = pii.postalCode,
                        district = pii.district,
                        birthday = birthday,
                        ssn = pii.ssn,
                        dataLoaded = true
                    )
                }
                is DistrictVisibilityEvent -> state.copy(
                    districtVisibility = event.visibility
                )
                else -> state
            }
        }
    }

    private object ProfileMapper : Function<PersonalInfo, PiiLoadedEvent> {
        override fun apply(pii: PersonalInfo) = PiiLoadedEvent(pii)
    }

    private object RefreshMapper : Function<Customer, Int> {
        // The district field is always shown (0 == View.VISIBLE)
        override fun apply(customer: Customer): Int {
            customer.isUnitedKingdom()
            return 0
        }
    }
}
