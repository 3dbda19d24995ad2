/*
 * Onboarding form view that collects an address, district, birthday and SSN and feeds them to an
 * injected presenter in an MVI loop. Construction injects the presenter, inflates the layout, and
 * builds the error dialog and the date-picker dialog. Attaching registers the view with the
 * presenter and subscribes to its state stream to drive the button, progress, field enabling, the
 * error dialog, a one-time prefill and district visibility. Detaching unregisters and clears those
 * subscriptions. Input goes back through uiEvents(), which merges widget streams with three
 * processors that the dialogs and the button push into.
 */
package com.velrivex.invest.ui.onboarding.address

import android.app.AlertDialog
import android.content.Context
import android.support.design.widget.TextInputEditText
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.util.ChromeTabsLauncher
import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.SetL2Error
import com.velrivex.invest.formatCalendar
import com.velrivex.invest.getDistricts
import com.velrivex.invest.getUriResource
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.onboarding.OnboardingComponent2 as OnboardingActivityComponent
import com.jakewharton.rxbinding2.widget.itemSelections
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import java.util.Calendar
import javax.inject.Inject

/**
 * onContinueClicked runs before the click is pushed into the presenter's event stream.
 */
class AddressFormView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    onContinueClicked: () -> Unit = {}
) : FrameLayout(context, attrs, defStyleAttr), MviView<L2ViewModel> {
  // Set by inject in init, so it is ready before onAttachedToWindow calls attachView.
  @Inject lateinit var presenter: OnboardingViewModel

  private val disposables = CompositeDisposable()
  // Every close of infoDialog sends one ResetIntent, whether by OK, back or an outside touch.
  private val dismissedDialogs = PublishProcessor.create<ResetIntent>()
  // These processors keep no history, so anything pushed while uiEvents() has no subscriber is
  // dropped.
  private val birthdayChanges = PublishProcessor.create<BirthdayChangedEvent>()
  private val buttonClicks = PublishProcessor.create<Any>()
  private val infoUrl = context.getUriResource(R.string.url_info_verification)
  private val linkHelper = ChromeTabsLauncher(context)

  private val infoDialog: AlertDialog
  private val birthdayDialog: AlertDialog
  private val districts: List<District>
  private val districtAdapter: DistrictSpinnerAdapter

  init {
    (context.activityComponent() as OnboardingActivityComponent).inject(this)
    // The layout must be inflated before any of the findViewById calls below.
    View.inflate(context, R.layout.onboarding_l2_view, this)

    infoDialog = AlertDialog.Builder(context).apply {
      setPositiveButton(android.R.string.ok, null)
      setOnDismissListener { dismissedDialogs.onNext(ResetIntent()) }
    }.create()

    findViewById<Button>(R.id.button).setOnClickListener {
      onContinueClicked()
      buttonClicks.onNext(Any())
    }

    birthdayDialog = createBirthdayDialog()
    findViewById<EditText>(R.id.birthday).setOnClickListener {
      birthdayDialog.show()
    }
    // The keyboard action on the postal code opens the birthday picker. Returning true consumes
    // the action, so the default editor handling does not also run.
    findViewById<TextInputEditText>(R.id.address_postal_code).setOnEditorActionListener { _, _, _ ->
      birthdayDialog.show()
      true
    }

    // Index 0 of this list is the default, both in findDistrictIndex and in the untouched-form
    // check.
    districts = District.getDistricts(context)
    districtAdapter = DistrictSpinnerAdapter(context, districts)
    findViewById<Spinner>(R.id.address_district).adapter = districtAdapter
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.attachView(this)
    linkHelper.mayLaunchUrl(infoUrl)
    // The button is enabled exactly when the state is complete. Every state re-applies the flag
    // because nothing removes duplicates.
    disposables += presenter.states
        .map { it.isComplete }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(findViewById<Button>(R.id.button)::setEnabled)
    // Progress starts or stops only when inProgress changes.
    disposables += presenter.states
        .map { it.inProgress }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          findViewById<Button>(R.id.button).apply {
            if (it) {
              startProgress()
            } else {
              stopProgress()
            }
          }
        }
    // While the state is not idle, the text fields and the birthday field are disabled. The
    // district spinner is not toggled here.
    disposables += presenter.states
        .map { it.isIdle }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          findViewById<EditText>(R.id.country).isEnabled = it
          findViewById<TextInputEditText>(R.id.address_line_1).isEnabled = it
          findViewById<TextInputEditText>(R.id.address_city).isEnabled = it
          findViewById<TextInputEditText>(R.id.address_postal_code).isEnabled = it
          findViewById<EditText>(R.id.birthday).isEnabled = it
          findViewById<EditText>(R.id.ssn).isEnabled = it
        }
    // The key selector means the dialog opens only when the error value changes. A state repeating
    // the same error does not reopen it, and a null error is filtered out. The cast expects a
    // SetL2Error.
    disposables += presenter.states
        .distinctUntilChanged { vm -> vm.error }
        .filter { it.error != null }
        .map { it.error as SetL2Error }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          infoDialog.setTitle(it.title)
          infoDialog.setMessage(it.detail)
          infoDialog.show()
        }
    // Prefill runs when dataLoaded changes and is true, and only if the user has not entered
    // anything, so reattaching never overwrites edits.
    disposables += presenter.states
        .distinctUntilChanged { vm -> vm.dataLoaded }
        .filter { it.dataLoaded && isAddressEmpty() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          findViewById<TextInputEditText>(R.id.address_line_1).setText(it.address1)
          findViewById<TextInputEditText>(R.id.address_city).setText(it.city)
          findViewById<TextInputEditText>(R.id.address_postal_code).setText(it.postalCode)
          if (!it.ssn.isBlank()) {
            findViewById<EditText>(R.id.ssn).apply {
              setText(it.ssn)
              // A loaded SSN becomes non-focusable, so it cannot be edited.
              isFocusable = false
            }
          }

          val birthday = it.birthday
          if (birthday != null) {
            findViewById<EditText>(R.id.birthday).apply {
              setText(birthday.formatCalendar("M/d/y"))
              isFocusable = false
              // With a known birthday, clearing this click listener and the postal-code action
              // listener keeps the picker from opening again.
              setOnClickListener(null)
            }
            findViewById<TextInputEditText>(R.id.address_postal_code).setOnEditorActionListener(null)
          }

          if (!it.district.isBlank()) {
            // An unmatched code such as "XX" selects index 0.
            findViewById<Spinner>(R.id.address_district).setSelection(findDistrictIndex(it.district))
          }
        }
    disposables += presenter.states
        .map { it.districtVisibility }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          findViewById<FrameLayout>(R.id.district_container).visibility = it
        }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    presenter.detachView()
    // clear() rather than dispose(), so the same CompositeDisposable accepts new subscriptions on
    // the next attach.
    disposables.clear()
    linkHelper.unbind()
  }

  // RxBinding's textChanges and itemSelections emit the current value on subscribe, so the
  // presenter sees the starting contents at once. LATEST keeps only the newest value when
  // downstream falls behind.
  override fun uiEvents(): Flowable<UiEvent> = Flowable.mergeArray(
      findViewById<TextInputEditText>(R.id.address_line_1).textChanges()
          .toFlowable(LATEST)
          .map { Address1ChangedEvent(it.toString()) },
      findViewById<TextInputEditText>(R.id.address_city).textChanges()
          .toFlowable(LATEST)
          .map { CityChangedEvent(it.toString()) },
      findViewById<TextInputEditText>(R.id.address_postal_code).textChanges()
          .toFlowable(LATEST)
          .map { PostalCodeChanged(it.toString()) },
      findViewById<Spinner>(R.id.address_district).itemSelections()
          .toFlowable(LATEST)
          .map { DistrictChanged(districtAdapter.getItem(it) as District) },
      findViewById<EditText>(R.id.ssn).textChanges()
          .toFlowable(LATEST)
          .map { SsnChangedEvent(it.toString()) },
      dismissedDialogs,
      birthdayChanges,
      buttonClicks.hide().map { DefaultEvent() }
  )

  private fun createBirthdayDialog(): AlertDialog {
    val dialog = AlertDialog.Builder(context)
    val view = View.inflate(context, R.layout.datepicker, null)
    val datePicker = view.findViewById<View>(R.id.daily_datepicker) as DatePicker

    dialog.setTitle("Birthday")
    dialog.setView(view)
    // DatePicker months are zero-based like Calendar.MONTH, so March passes through as 2
    // unchanged. Hour and minute keep the current time from getInstance.
    dialog.setPositiveButton(R.string.design_action_ok) { _, _ ->
      val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, datePicker.year)
        set(Calendar.MONTH, datePicker.month)
        set(Calendar.DAY_OF_MONTH, datePicker.dayOfMonth)
      }
      birthdayChanges.onNext(BirthdayChangedEvent(calendar))
      findViewById<EditText>(R.id.birthday).setText(calendar.formatCalendar("M/d/y"))
      // After a pick, focus moves on to the SSN field, the next input.
      findViewById<EditText>(R.id.ssn).requestFocus()
    }
    dialog.setNegativeButton(R.string.design_action_cancel, null)
    return dialog.create()
  }

  // Falls back to the first district when no code matches.
  private fun findDistrictIndex(district: String) =
      districts.indexOfFirst { it.code == district }.let { if (it == -1) 0 else it }

  // True while every form field still holds its initial, untouched value.
  private fun isAddressEmpty() =
      findViewById<TextInputEditText>(R.id.address_line_1).text?.length == 0
          && findViewById<TextInputEditText>(R.id.address_city).text?.length == 0
          && findViewById<Spinner>(R.id.address_district).selectedItem == districts[0]
          && findViewById<TextInputEditText>(R.id.address_postal_code).text?.length == 0
          && findViewById<EditText>(R.id.birthday).text.length == 0
          && findViewById<EditText>(R.id.ssn).text?.length == 0
}
