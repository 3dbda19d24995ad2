/*
 * Screen with two buttons that request a yearly or an all-time statement, rendering presenter
 * state as a spinner, a confirmation toast and an error dialog. onCreate builds the injection
 * graph and the dialog, and onStart attaches to the presenter and subscribes to its states three
 * times, each time picking one aspect. Clicks, dialog dismissals and success resets go back to the
 * presenter as UiEvent objects through uiEvents, and the presenter's reducer turns them into the
 * next state.
 */
package com.velrivex.invest.ui.taxes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.statement.RequestStatementError
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.taxes.RequestStatementsViewModel as StatementsViewState
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class RequestStatementsActivity : BaseActivity(), MviView<StatementsViewState> {

    companion object {
        fun createIntent(context: Context) = Intent(context, RequestStatementsActivity::class.java)
    }

    override val screenName = "Statements"

    @Inject
    lateinit var presenter: RequestStatementsPresenter

    /**
     * These processors turn callbacks that are not streams, dialog dismissal and onStop, into
     * events that uiEvents merges with the button clicks.
     */
    private val dialogDismissals = PublishProcessor.create<RequestStatementsPresenter.StatementErrorDialogDismissed>()
    private val resetSuccesses = PublishProcessor.create<RequestStatementsPresenter.ResetSuccess>()
    private lateinit var dialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.statements_activity)
        // The built component is both used to inject the presenter and kept in graph, in that
        // order.
        TaxesComponentImpl.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .taxesModule(RequestStatementsModule()).build().also {
                    it.inject(this)
                    graph = it
                }
        findViewById<Toolbar>(ViewIds.toolbar).setToolbar(NavigationIcon.BACK, onNavigationClicked = BackClickAction())
        // The OK button has no listener and only closes the dialog. Any dismissal, whether by
        // button, back or outside touch, emits the event that makes the reducer clear the error.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { dialogDismissals.onNext(RequestStatementsPresenter.StatementErrorDialogDismissed) }
                .create()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // distinctUntilChanged followed by the true-only filter shows the toast once per change of
        // success from false to true, not once for every state that repeats success.
        onStartDisposables.add(presenter.states.map(SuccessMapper).distinctUntilChanged().filter(PassThroughFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { Toast.makeText(this, getString(R.string.settings_statement_confirmation), Toast.LENGTH_SHORT).show() }))

        // One boolean drives the spinner and both buttons, so no new request can be started while
        // one is in progress.
        onStartDisposables.add(presenter.states.map(LoadingMapper).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
            if (it) {
                findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.all_button).isEnabled = false
                findViewById<Button>(ViewIds.yearly_button).isEnabled = false
            } else {
                findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.INVISIBLE
                findViewById<Button>(ViewIds.all_button).isEnabled = true
                findViewById<Button>(ViewIds.yearly_button).isEnabled = true
            }
        }))

        // States are compared only by their error, so the dialog shows once for each new error
        // value. Null errors are filtered out, which is why the non-null assertion below holds.
        onStartDisposables.add(presenter.states.distinctUntilChanged(ErrorMapper).filter(HasErrorFilter).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<StatementsViewState> {
            val error = it.error!!
            dialog.setTitle(error.title)
            dialog.setMessage(error.detail)
            dialog.show()
        }))
    }

    override fun onStop() {
        super.onStop()
        // Sent before detachView so the presenter clears success. Without it, a success kept in
        // the state could show the toast again after the next onStart.
        resetSuccesses.onNext(RequestStatementsPresenter.ResetSuccess)
        presenter.detachView()
    }

    override fun uiEvents() : Flowable<UiEvent> {
        // LATEST keeps only the most recent click when downstream falls behind. Each click becomes
        // a fixed request object.
        val yearlyClicks = findViewById<Button>(ViewIds.yearly_button).clicks()
                .toFlowable(BackpressureStrategy.LATEST).map(YearlyClickMapper)
        val allClicks = findViewById<Button>(ViewIds.all_button).clicks()
                .toFlowable(BackpressureStrategy.LATEST).map(AllClickMapper)
        return Flowable.merge<UiEvent>(yearlyClicks, allClicks, dialogDismissals, resetSuccesses)
    }


    private inner class BackClickAction : () -> Unit {
        override fun invoke() {
            finishActivity()
        }

        private fun finishActivity() {
            finish()
        }
    }

    private object YearlyClickMapper : Function<Unit, RequestStatementsPresenter.YearlyRequested> {
        override fun apply(unit: Unit) = RequestStatementsPresenter.YearlyRequested
    }

    private object AllClickMapper : Function<Unit, RequestStatementsPresenter.AllRequested> {
        override fun apply(unit: Unit) = RequestStatementsPresenter.AllRequested
    }

    private object ErrorMapper : Function<StatementsViewState, RequestStatementError?> {
        override fun apply(state: StatementsViewState) = state.error
    }

    private object HasErrorFilter : Predicate<StatementsViewState> {
        override fun test(state: StatementsViewState) = state.error != null
    }

    private object LoadingMapper : Function<StatementsViewState, Boolean> {
        override fun apply(state: StatementsViewState) = state.inProgress
    }

    private object SuccessMapper : Function<StatementsViewState, Boolean> {
        override fun apply(state: StatementsViewState) = state.success
    }

    private object PassThroughFilter : Predicate<Boolean> {
        override fun test(value: Boolean) = value
    }
}
