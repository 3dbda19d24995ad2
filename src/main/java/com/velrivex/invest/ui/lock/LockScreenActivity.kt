/*
 * Shows the lock screen and bridges its PIN and fingerprint views to a LockScreenPresenter in an
 * MVI loop. The activity sends user input to the presenter through uiEvents() and renders its
 * LockScreenState stream in onStart. Fingerprint dialog results are shared through one
 * ConnectableFlowable. That flowable is connected only after every subscriber in onStart is
 * attached, so none of them misses an early event. On API levels below M there is no fingerprint
 * view, so only the PIN path works.
 */
package com.velrivex.invest.ui.lock

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.velrivex.design.fingerprint.FingerprintAuthProcess
import com.velrivex.design.fingerprint.FingerprintResult
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.balances.LockScreenAction as Fallback
import com.velrivex.invest.domain.balances.UnlockMethod
import com.velrivex.invest.goToHome
import com.velrivex.invest.isFingerprintAvailable
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.lock.fingerprint.FingerprintLockView
import com.velrivex.invest.ui.lock.pin.PinLockView
import com.velrivex.invest.ui.signin.SignInActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.flowables.ConnectableFlowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import javax.inject.Inject

class LockScreenActivity : BaseActivity(), MviView<LockScreenState> {

  /**
   * This is published in onCreate and connected at the end of onStart. It is read both by the
   * subscriptions in onStart and by uiEvents().
   */
  private lateinit var fingerprints: ConnectableFlowable<FingerprintResult>

  private val pinView by lazy { PinLockView(this) }

  private val fingerprintView by lazy {

    // Fingerprint UI exists only on API M and newer, so every later use must handle null. Touching
    // outside the dialog does not close it, and cancelling the dialog leaves for the home screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      FingerprintLockView(this).also {
        it.fingerprintDialog?.apply {
          setDialogTitle(context.getString(R.string.fingerprint_unlock_title))
          setCanceledOnTouchOutside(false)
          setOnCancelListener { this@LockScreenActivity.goToHome() }
        }
      }
    } else {
      null
    }
  }

  @Inject lateinit var presenter: LockScreenPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The presenter field is read from onStart on, so it must be populated by the time this
    // component setup finishes.
    val lockScreenComponent = LockComponentImpl.builder()
      .appComponent(appComponent())
      .activityHolder(ActivityHolder(this))
      .module(LockScreenPresenterProvider())
      .build()
      .also {
        it.bindActivity(this)
      }

    graph = lockScreenComponent

    setContentView(R.layout.lock_screen_activity)

    // defer postpones the lookup of the view and its dialog until the flowable is subscribed. If
    // either is missing, never() yields a stream with no events.
    fingerprints = Flowable.defer {
      fingerprintView?.fingerprintDialog?.observeEvents() ?: Flowable.never()
    }.publish()
  }

  override fun onStart() {
    super.onStart()

    // Sets launchIntent to a SignInActivity intent only when the user picks the password option
    // while the current authState is Lock. Any other fingerprint result sets it to null. Because
    // of withLatestFrom, fingerprint events that arrive before the first state is emitted are
    // dropped.
    presenter.attachView(this)

    // Переход ко входу по паролю
    onStartDisposables.add(
      fingerprints.withLatestFrom(
        presenter.states, EventModelMatcher)
        .subscribe { signInActivity ->
          launchIntent = if(signInActivity) Intent(this, SignInActivity::class.java) else null
        }
    )

    // Показать экран выбранного способа разблокировки
    onStartDisposables.add(presenter.states
      .map(DisplayModeMapper)
      .filter(ModeNotNonePredicate)
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // NONE has already been filtered out above. distinctUntilChanged swaps the content view
        // only when the method actually changes, for example from PIN to FINGERPRINT, and not on
        // every state.
        when (it) {
          UnlockMethod.FINGERPRINT -> {
            setContentView(fingerprintView)
          }
          UnlockMethod.PIN -> setContentView(pinView)
          UnlockMethod.NONE -> {
          }
        }
      }
    )

    // Ошибки
    onStartDisposables.add(presenter.states
      .filter(PendingErrorPredicate)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Every state with a pinFailure clears the entered PIN, even when the same failure is
        // emitted twice, because this chain has no distinct step.
        pinView.pin = ""
      }
    )

    // Ok
    onStartDisposables.add(
      presenter.states.filter(DismissPredicate)
        .take(1L)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          fingerprintView?.fingerprintDialog?.dismiss()
          // take(1) makes the dialog dismissal and finish() run only on the first unlocked state.
          finish()
        }
    )

    // Отмена фингерпринта
    this.onStartDisposables.add(
      fingerprints.filter(FingerprintDismissFilter).observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          fingerprintView?.fingerprintDialog?.dismiss()
          // The Cancelled result both closes the dialog and sends the user home.
          goToHome()
        }
    )

    // Скрыть диалог фингепринта
    this.onStartDisposables.add(
      fingerprints
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Every fingerprint result closes the dialog, so after Cancelled the dialog is dismissed
          // twice.
          fingerprintView?.fingerprintDialog?.dismiss()
        }
    )

    // Текст кнопки запасного способа входа
    onStartDisposables.add(presenter.states
      .map(ModeExtractor)
      .distinctUntilChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // The fallback button label follows the authState: Lock gives "use password" and Unlock
        // gives "use PIN".
        val message = when (it) {
          is Fallback.Lock -> R.string.design_action_use_password
          is Fallback.Unlock -> R.string.design_action_use_pin
        }

        val text = getString(message)

        fingerprintView?.fingerprintDialog?.setPasswordButtonText(text)
      }
    )

    // Загрузка и подписка к поставщику отпечатков
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      // Аутентификация фингерпринта
      this.onStartDisposables.add(
        fingerprintView!!.fingerprintDialog!!.fingerprintAuth.authenticate()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            // This block runs only on API M and newer, where the lazy view is non-null. The !!
            // operators still throw if the view has no dialog. Each auth event is turned into
            // success or error feedback on the dialog.
            when (it) {
              is FingerprintAuthProcess.FingerprintEvent.FingerprintSucceeded -> {
                fingerprintView!!.fingerprintDialog!!.showSuccess()
              }
              is FingerprintAuthProcess.FingerprintEvent.FingerprintError -> {
                fingerprintView!!.fingerprintDialog!!.showError(
                  it.message,
                  it.code
                )
              }
              is FingerprintAuthProcess.FingerprintEvent.FingerprintFailed -> {
                fingerprintView!!.fingerprintDialog!!.showError(it.message)
              }
            }
          }
      )

    }

    // Подключить поток событий фингерпринта
    onStartDisposables.add(fingerprints
      .connect())
  }

  override fun onStop() {
    super.onStop()
    // This only detaches the view. Whether the subscriptions above are released here depends on
    // how BaseActivity handles onStartDisposables.
    presenter.detachView()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // The default back handling runs first, then the user is sent home.
    goToHome()
  }

  override fun uiEvents(): Flowable<UiEvent> {
    // Merges PIN edits, device fingerprint availability and mapped fingerprint dialog results into
    // the single input stream that the presenter reads.
    return Flowable.merge(
      listOf(
        pinView.getPinChanges(),
        isFingerprintAvailable().map(FingerprintAvailabilityMapper),
        fingerprints.map(EventToStateMapper)))
  }

  override val screenName = "Verify Pin"

  override val isPushEnabled = false

  private object FingerprintAvailabilityMapper : Function<Boolean, SupportFingerprintChanged> {
    override fun apply(it: Boolean) = SupportFingerprintChanged(it)
  }

  private object EventToStateMapper : Function<FingerprintResult, LockScreenEvent> {

    /**
     * Maps each dialog result to an event: Cancelled gives LoadingState, UsePassword gives
     * PinVerifiedState, Authenticated gives RetryRequest and LockedOut gives UnlockRequest.
     */
    override fun apply(it: FingerprintResult) = when (it) {
      is FingerprintResult.Cancelled -> LoadingState()
      is FingerprintResult.UsePassword -> PinVerifiedState()
      is FingerprintResult.Authenticated -> RetryRequest()
      is FingerprintResult.LockedOut -> UnlockRequest()
    }
  }

  private object DismissPredicate : Predicate<LockScreenState> {
    override fun test(it: LockScreenState) = it.isUnlocked
  }

  private object PendingErrorPredicate : Predicate<LockScreenState> {
    override fun test(it: LockScreenState) = it.pinFailure != null
  }

  private object ModeNotNonePredicate : Predicate<UnlockMethod> {

    /**
     * Keeps the display-mode subscription from switching views when no unlock method is set.
     */
    override fun test(it: UnlockMethod) = it != UnlockMethod.NONE
  }

  private object DisplayModeMapper : Function<LockScreenState, UnlockMethod> {

    override fun apply(it: LockScreenState) = it.effectiveMechanism
  }

  private object ModeExtractor : Function<LockScreenState, Fallback> {

    override fun apply(it: LockScreenState) = it.authState
  }

  private object FingerprintDismissFilter : Predicate<FingerprintResult> {
    override fun test(it: FingerprintResult) = it is FingerprintResult.Cancelled
  }

  private object EventModelMatcher : BiFunction<FingerprintResult, LockScreenState, Boolean> {

    override fun apply(event: FingerprintResult, viewModel: LockScreenState): Boolean {
      // This is true only for the pair UsePassword and Lock. UsePassword with Unlock returns
      // false.
      return event is FingerprintResult.UsePassword && viewModel.authState is Fallback.Lock
    }
  }
}
