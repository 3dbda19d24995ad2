/*
 * Shows the user's active sessions in a list and lets them sign out the others, in an MVI setup
 * where the presenter emits whole states and this activity sends back UI events. onCreate builds
 * and injects the Dagger component, sets up the toolbar, and prepares one reusable alert dialog
 * and the list adapter. onStart attaches the view and subscribes to the state stream several
 * times; each subscription picks one part of the state, skips repeats and updates views on the
 * main thread. uiEvents merges sign-out clicks with dialog dismissals, and onStop detaches the
 * view.
 */
package com.velrivex.invest.ui.settings.sessions

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.auth2.SessionResult as GetActiveSessionsResult
import com.velrivex.invest.domain.auth2.AuthFailure as SignOutActiveSessionsResult
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.setProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.active_sessions_activity.*
import com.velrivex.invest.ui.settings.sessions.SessionsActivityViewModel as SessionsState

class SessionsActivity : BaseActivity(), MviView<SessionsState> {

  /**
   * The sign-out button is enabled exactly when hasOtherSessions is true.
   */
  private object ButtonEnabledSelector : Function<SessionsState, Boolean> {
    override fun apply(it: SessionsState): Boolean = isButtonEnabled(it)
    fun isButtonEnabled(it: SessionsState): Boolean {
      return it.hasOtherSessions
    }
  }

  private class ButtonEnabledFunction(private val button: Button) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
      applyEnabled(enabled)
    }

    fun applyEnabled(enabled: Boolean) {
      button.isEnabled = enabled
    }
  }

  /**
   * Selects signOutInProgress, which onStart passes to button.setProgress.
   */
  private object ButtonVisibleSelector : Function<SessionsState, Boolean> {
    override fun apply(it: SessionsState): Boolean = isButtonVisible(it)
    fun isButtonVisible(it: SessionsState): Boolean {
      return it.signOutInProgress
    }
  }

  private object ClickToEventMapper : Function<Unit, SessionsActivityEvent> {
    override fun apply(it: Unit): SessionsActivityEvent = toSignOutEvent(it)
    fun toSignOutEvent(it: Unit): SessionsActivityEvent {
      return SessionsActivityEvent.SignOutClicked
    }
  }

  /**
   * Casts getError to a non-null error; onStart runs it only after DialogPresentFilter, so a null
   * never reaches the cast.
   */
  private object DialogErrorMapper : Function<SessionsState, GetActiveSessionsResult.Error> {
    override fun apply(it: SessionsState): GetActiveSessionsResult.Error = requireDialog(it)
    fun requireDialog(it: SessionsState): GetActiveSessionsResult.Error {
      return it.getError as GetActiveSessionsResult.Error
    }
  }

  private object DialogPresentFilter : Predicate<SessionsState> {
    override fun test(it: SessionsState): Boolean = hasDialog(it)
    fun hasDialog(it: SessionsState): Boolean {
      return it.getError != null
    }
  }

  private object DialogStateSelector : Function<SessionsState, GetActiveSessionsResult.Error?> {
    override fun apply(it: SessionsState): GetActiveSessionsResult.Error? = selectDialog(it)
    fun selectDialog(vm: SessionsState): GetActiveSessionsResult.Error? {
      return vm.getError
    }
  }

  private object LoadingSelector : Function<SessionsState, Boolean> {
    override fun apply(it: SessionsState): Boolean = isLoading(it)
    fun isLoading(it: SessionsState): Boolean {
      return it.getInProgress
    }
  }

  private object SessionsSelector : Function<SessionsState, List<ActiveSession>> {
    override fun apply(it: SessionsState): List<ActiveSession> = selectSessions(it)
    fun selectSessions(it: SessionsState): List<ActiveSession> {
      return it.sessions
    }
  }

  private object SignOutResultFilter : Predicate<SessionsState> {
    override fun test(it: SessionsState): Boolean = hasSignOutResult(it)
    fun hasSignOutResult(it: SessionsState): Boolean {
      return it.signOutError != null
    }
  }

  /**
   * Casts signOutError to non-null; it relies on SignOutResultFilter running first, as in onStart.
   */
  private object SignOutResultMapper : Function<SessionsState, SignOutActiveSessionsResult.Error> {
    override fun apply(it: SessionsState): SignOutActiveSessionsResult.Error = requireSignOutResult(it)
    fun requireSignOutResult(it: SessionsState): SignOutActiveSessionsResult.Error {
      return it.signOutError as SignOutActiveSessionsResult.Error
    }
  }

  private object SignOutResultSelector : Function<SessionsState, SignOutActiveSessionsResult.Error?> {
    override fun apply(it: SessionsState): SignOutActiveSessionsResult.Error? = selectSignOutResult(it)
    fun selectSignOutResult(vm: SessionsState): SignOutActiveSessionsResult.Error? {
      return vm.signOutError
    }
  }

  private lateinit var adapter: SessionsAdapter

  private lateinit var dialog: AlertDialog

  /**
   * Carries dialog dismissals into the stream returned by uiEvents; a PublishProcessor keeps no
   * values, so a dismissal while nothing subscribes is lost.
   */
  private val dismissDialog: PublishProcessor<SessionsActivityEvent.DialogDismissed> =
      PublishProcessor.create<SessionsActivityEvent.DialogDismissed>()

  override val screenName: String
    get() = "Active Sessions"

  @Inject
  lateinit var presenter: SessionsPresenter

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection happens here so that presenter is set before onStart uses it.
    val component = SessionsComponent.builder()
        .appComponent(appComponent())
        .activityHolder(ActivityHolder(this))
        .sessionsModule(SessionsModule())
        .build()
    component.inject(this)
    graph = component
    setContentView(R.layout.active_sessions_activity)
    toolbar.setToolbar(NavigationIcon.CLOSE, onNavigationClicked = { finish() })
    // One dialog serves both error streams; the OK button has no listener and only closes it, and
    // the dismiss listener emits DialogDismissed however it is closed.
    dialog = AlertDialog.Builder(this)
        .setPositiveButton(android.R.string.ok, null as DialogInterface.OnClickListener?)
        .setOnDismissListener { dismissDialog.onNext(SessionsActivityEvent.DialogDismissed) }
        .create()
    adapter = SessionsAdapter()
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = adapter
  }

  override fun onStart() {
    super.onStart()
    // The view attaches before the subscriptions below read presenter.states.
    presenter.attachView(this)
    // Each distinct sessions list fully replaces the adapter's items and redraws every row.
    onStartDisposables += presenter.states
        .map(SessionsSelector)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { sessions ->
      adapter.items.clear()
      adapter.items.addAll(sessions)
      adapter.notifyDataSetChanged()
    }
    onStartDisposables += presenter.states
        .map(LoadingSelector)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { isLoading ->
      progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
    // ActionConsumer casts each value to Boolean, which holds because ButtonEnabledSelector yields
    // one.
    onStartDisposables += presenter.states
        .map(ButtonEnabledSelector)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ActionConsumer(ButtonEnabledFunction(button) as (Boolean) -> Unit))
    onStartDisposables += presenter.states
        .map(ButtonVisibleSelector)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { isSigningOut ->
      button.setProgress(isSigningOut)
    }
    // Keying distinctUntilChanged on the error shows the dialog once per new error, not on every
    // state. Example: errors E, E, null, E pass distinctUntilChanged as E, null, E; the filter
    // drops null, so the dialog shows twice.
    onStartDisposables += presenter.states
        .distinctUntilChanged(DialogStateSelector)
        .filter(DialogPresentFilter)
        .map(DialogErrorMapper)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { error ->
      dialog.setTitle(error.title)
      dialog.setMessage(error.detail)
      dialog.show()
    }
    // Same pattern for sign-out errors; both streams write to the one dialog, so a later error
    // replaces the title and message of one already showing.
    onStartDisposables += presenter.states
        .distinctUntilChanged(SignOutResultSelector)
        .filter(SignOutResultFilter)
        .map(SignOutResultMapper)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { error ->
      dialog.setTitle(error.title)
      dialog.setMessage(error.detail)
      dialog.show()
    }
  }

  override fun onStop() {
    super.onStop()
    // onStart attaches again each time the screen returns, pairing with this detach.
    presenter.detachView()
  }

  override fun uiEvents(): Flowable<UiEvent> {
    val clicks = button.clicks()
    // LATEST keeps only the newest click if the consumer falls behind; each click becomes
    // SignOutClicked.
    val signOutClicks = clicks
        .toFlowable(BackpressureStrategy.LATEST)
        .map(ClickToEventMapper)
    // The presenter receives sign-out clicks and dialog dismissals on one stream.
    return Flowable.merge(signOutClicks, dismissDialog)
  }
}
