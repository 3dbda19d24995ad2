/*
 * Drives the first onboarding step, a form for name, email, password and a country spinner, in an
 * MVI loop with the presenter. On attach it registers with the presenter and subscribes to its
 * state stream, turning each L1ViewModel into button enablement, a progress indicator, locked
 * fields and an error dialog. On detach it unregisters and clears those subscriptions. Input flows
 * the other way through uiEvents(), which merges text, spinner, button, keyboard and
 * dialog-dismissal streams into one Flowable. The presenter is lateinit and is first read on
 * attach, so it has to be set before the view reaches a window.
 */
package com.velrivex.invest.ui.onboarding.events

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.countryspinner.CountryRepository
import com.velrivex.invest.countryspinner.CountrySpinnerAdapter
import com.velrivex.invest.domain.customers.SignUpError
import com.velrivex.invest.domain.models.CountryCode
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.onboarding.events.ResetEvent2 as DismissedDialog
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.onboarding.OnboardingComponent2 as OnboardingActivityComponent
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.onboarding_l1_view.view.*

class OnboardingView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    onContinueClicked: () -> Unit = {}
) : FrameLayout(context, attrs, defStyleAttr), MviView<L1ViewModel> {

    private val countryAdapter: CountrySpinnerAdapter
    private val dialog: AlertDialog

    lateinit var presenter: OnboardingViewModel

    private val disposables = CompositeDisposable()
    // Emits each time the error dialog closes, by OK, back or outside touch, and is merged as-is
    // into uiEvents().
    private val dismissEvents = PublishProcessor.create<DismissedDialog>()
    // Carries Continue clicks; only the arrival of an item matters, so the payload is a bare Any
    // that uiEvents() maps to ResetEvent.
    private val actionEvents = PublishProcessor.create<Any>()

    init {
        (context.activityComponent() as OnboardingActivityComponent).inject(this)
        FrameLayout.inflate(context, R.layout.onboarding_l1_view, this)

        val countries = with(CountryRepository) {
            countries.toMutableList()
        }

        // Placeholder entry shown before a country is picked
        val countryOfResidence = context.getString(R.string.onboarding_country_of_residence)
        // Index 0 is the spinner's initial selection, and uiEvents() filters position 0 out, so
        // this entry never becomes a CountryChangedEvent.
        countries.add(
                0,
                CountryCode(
                        "",
                        countryOfResidence,
                        -1
                )
        )

        countryAdapter = CountrySpinnerAdapter(context, countries)
        country.adapter = countryAdapter

        country.visibility = View.GONE

        // The host callback runs before the presenter-bound event is emitted.
        button.setOnClickListener {
            onContinueClicked()
            actionEvents.onNext(Any())
        }

        // Built once and reused; each error only replaces title and message. OK has no listener of
        // its own and just dismisses, which fires the dismiss listener.
        dialog = AlertDialog.Builder(context)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { dismissEvents.onNext(DismissedDialog()) }
            .create()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)

        first_name.requestFocus()

        // isValid() is also false while a request runs, so the button is disabled during a
        // request. distinctUntilChanged makes it react only when validity flips, and observeOn
        // keeps view access on the main thread.
        disposables.add(presenter.states.map { it.isValid() }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { button.isEnabled = it })
        disposables.add(presenter.states.map { it.inProgress }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    button.startProgress()
                } else {
                    button.stopProgress()
                }
            })
        disposables.add(presenter.states.map { it.isNotInProgress() }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Input fields are locked while a request is running
                first_name.isEnabled = it
                last_name.isEnabled = it
                email.isEnabled = it
                password.isEnabled = it
            })

        // Each new sign-up error is shown once in a dialog
        disposables.add(presenter.states.distinctUntilChanged { vm -> vm.error }.filter { it.error != null }.map { it.error as SignUpError }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // States are compared by their error, so errors null, E, E, null, E show the dialog
            // twice: the repeated E is dropped, but E after null is a new key.
            dialog.setTitle(it.title)
            dialog.setMessage(it.detail)
            dialog.show()
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear(), unlike dispose(), leaves the composite usable, so a later re-attach can add new
        // subscriptions.
        presenter.detachView()
        disposables.clear()
    }

    // Builds fresh streams on each call. RxBinding text streams emit the current text on
    // subscription, so a subscriber first gets one event per field.
    override fun uiEvents(): Flowable<UiEvent> {
        val firstNameUpdates = first_name.textChanges().toFlowable(BackpressureStrategy.LATEST).map { FirstNameChangedEvent(it.toString()) }
        val lastNameUpdates = last_name.textChanges().toFlowable(BackpressureStrategy.LATEST).map { LastNameChangedEvent(it.toString()) }
        val emailUpdates = email.textChanges().toFlowable(BackpressureStrategy.LATEST).map { EmailChangedEvent(it.toString()) }
        val passwordUpdates = password.textChanges().toFlowable(BackpressureStrategy.LATEST).map { PasswordChangedEvent(it.toString()) }
        val reset = actionEvents.hide().map { ResetEvent() }
        // The keyboard action on the password field yields the same ResetEvent as Continue, but
        // without calling onContinueClicked.
        val press = password.editorActions().toFlowable(BackpressureStrategy.DROP).map { ResetEvent() }

        // Skip the placeholder entry at position 0
        val countryUpdates = RxAdapterView.itemSelections(country)
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { it != 0 }
                .map { position -> countryAdapter.getItem(position)?.let { CountryChangedEvent(it) } }

        // Events arrive in time order across all sources, not in argument order.
        return Flowable.mergeArray(
                firstNameUpdates,
                lastNameUpdates,
                emailUpdates,
                passwordUpdates,
                reset,
                press,
                countryUpdates,
                dismissEvents
        )
    }
}
