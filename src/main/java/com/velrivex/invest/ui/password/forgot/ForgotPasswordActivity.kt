/*
 * Runs the forgot-password screen as an MVI view. onCreate builds the Dagger graph, injects the
 * view model and prepares one reusable error dialog. onStart attaches to the view model and
 * subscribes several independent pipelines to its state stream, each driving one piece of UI. User
 * input flows back through uiEvents, which merges email edits, keyboard actions, button clicks and
 * dialog dismissals into one stream. At the first success state the success screen opens with the
 * entered email and this activity finishes.
 */
package com.velrivex.invest.ui.password.forgot

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.analytics.ScreenViewedEvent
import com.velrivex.invest.domain.password.ForgotPasswordError
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.startProgress
import com.velrivex.invest.stopProgress
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.password.reset.SubmitFormEvent
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.editorActionEvents
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity(), MviView<ForgotPasswordState> {

    /**
     * Automatic screen tracking is off and no name is given; onCreate sends its own
     * ScreenViewedEvent instead.
     */
    override val isAnalyticsEnabled = false
    override val screenName: String? = null

    /**
     * Injected in onCreate; ForgotPasswordModule obtains it through BaseActivity.getPresenter
     * under a fixed key.
     */
    @Inject
    lateinit var presenter: ForgotPasswordViewModel

    /**
     * Built once in onCreate and reused for every error; the error pipeline only retitles and
     * shows it.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Bridges the dialog's dismiss callback into uiEvents; a PublishProcessor replays nothing, so
     * a dismissal emitted while nothing subscribes is lost.
     */
    private val dismissSubject = PublishProcessor.create<DismissedDialog>()

    companion object Navigator {

        fun intent(context: Context) = Intent(context, ForgotPasswordActivity::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter must be injected before onStart uses it; the graph is also kept in the
        // inherited graph field.
        val graph = DaggerForgotPasswordComponent.builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .forgotPasswordModule(ForgotPasswordModule())
                .build()
        graph.inject(this)
        this.graph = graph
        setContentView(R.layout.forgot_password_activity)

        // The OK button has no listener, so it only dismisses; every dismissal, by the button or
        // otherwise, pushes a DismissedDialog.
        dialog = AlertDialog.Builder(this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { dismissSubject.onNext(DismissedDialog()) }
                .create()

        val toolbar =  findViewById<Toolbar>(R.id.toolbar)
         toolbar.setToolbar(
                NavigationIcon.CLOSE,
                title = getString(R.string.forgot_password_activity_toolbar),
                onNavigationClicked = this::finish)

        analyticsManager.track(ScreenViewedEvent("Forgot Password"))

    }

    override fun onStart() {
        super.onStart()
        // Paired with detachView in onStop, so the view is attached only while started.
        presenter.attachView(this)

        // takeWhile completes this stream at the first success state, leaving the button as it was
        // while the screen closes; distinctUntilChanged skips repeats, e.g. typing that keeps
        // isSubmittable true.
        onStartDisposables.add(presenter.states
                .takeWhile(DismissFilter)
                .map(EnabledMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val button = findViewById<Button>(R.id.button)
                    button.isEnabled = it
                })

        // Unlike the other pipelines this one has no takeWhile and keeps following inProgress
        // after success; only true/false transitions reach startProgress or stopProgress.
        onStartDisposables.add(presenter.states
                .map(BooleanMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val button = findViewById<Button>(R.id.button)
                    if (it) {
                        button.startProgress()
                    } else {
                        button.stopProgress()
                    }
                })

        // The email field is editable only while isIdle is true; a state with isIdle false
        // disables it.
        onStartDisposables.add(presenter.states
                .takeWhile(EmailEnabledFilter)
                .map(EmailEnabledMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<EditText>(R.id.username).isEnabled = it
                })


        // distinctUntilChanged compares states by error only, so later states carrying an equal
        // error do not reopen the dialog, while a null error in between lets the same error show
        // again; the filter then drops null errors.
        onStartDisposables.add(presenter.states
                .takeWhile(ButtonEnabledFilter)
                .distinctUntilChanged(ErrorMapper)
                .filter(ErrorPresentFilter)
                .map(ErrorExtractor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog.apply {
                        setTitle(it.title)
                        setMessage(it.detail)
                        show()
                    }
                })

        // Navigates on the first success state; take(1) starts the success screen once even if
        // more success states arrive.
        onStartDisposables.add(presenter.states
                .filter(LoadingFilter)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The message is formatted here from the state's email and passed as a
                    // finished string, so the success screen needs no state of its own.
                    val text = getString(R.string.forgot_password_success, it.email)
                    startActivity(ForgotPasswordSuccessActivity.intent(
                            context = this,
                            text = text))
                    // Finishing takes this form off the back stack, so pressing back on the
                    // success screen does not return here.
                    finish()
                })

    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Each call builds new RxBinding sources on the current views.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        val editText = findViewById<EditText>(R.id.username)
        // textChanges emits the current text on subscription, so an EmailChangedEvent for the
        // existing text comes first; LATEST keeps only the newest text if downstream lags.
        val email = editText.textChanges()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(TextToEmailChanged)

        // Every editor action becomes a submit, whatever its action id, just like a button click.
        val enter = editText.editorActionEvents()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(EditorActionToIntent)

        val button = findViewById<Button>(R.id.button)
        // RxBinding's Kotlin clicks emits Unit, which ClickToIntent turns into a SubmitFormEvent.
        val click = button.clicks()
                .toFlowable(BackpressureStrategy.LATEST)
                .map(ClickToIntent)

        // merge interleaves the sources in arrival order; dismissals clear the error.
        return Flowable.merge(
                email,
                enter,
                click,
                dismissSubject)
    }

    /**
     * Same test as DismissFilter and EmailEnabledFilter: each passes states until success, which
     * ends its takeWhile.
     */
    object ButtonEnabledFilter : Predicate<ForgotPasswordState> {
        override fun test(it: ForgotPasswordState): Boolean {
            return !it.isSuccess
        }
    }

    object EnabledMapper : Function<ForgotPasswordState, Boolean> {
        override fun apply(it: ForgotPasswordState): Boolean {
            return it.isSubmittable
        }
    }

    object DismissFilter : Predicate<ForgotPasswordState> {
        override fun test(it: ForgotPasswordState): Boolean {
            return !it.isSuccess
        }
    }

    object EmailEnabledMapper : Function<ForgotPasswordState, Boolean> {
        override fun apply(it: ForgotPasswordState): Boolean {
            return it.isIdle
        }
    }

    object BooleanMapper : Function<ForgotPasswordState, Boolean> {
        override fun apply(it: ForgotPasswordState): Boolean {
            return it.inProgress
        }
    }

    object EmailEnabledFilter : Predicate<ForgotPasswordState> {
        override fun test(it: ForgotPasswordState): Boolean {
            return !it.isSuccess
        }
    }

    /**
     * Relies on ErrorPresentFilter running earlier in the pipeline, so error is non-null here.
     */
    object ErrorExtractor : Function<ForgotPasswordState, ForgotPasswordError> {
        override fun apply(t: ForgotPasswordState): ForgotPasswordError {
            return t.error as ForgotPasswordError
        }
    }

    object LoadingFilter : Predicate<ForgotPasswordState> {
        override fun test(t: ForgotPasswordState): Boolean {
            return t.isSuccess
        }
    }

    /**
     * Ignores the event's contents; every action yields a fresh SubmitFormEvent.
     */
    object EditorActionToIntent : Function<TextViewEditorActionEvent, SubmitFormEvent> {
        override fun apply(it: TextViewEditorActionEvent): SubmitFormEvent {
            return SubmitFormEvent()
        }
    }

    /**
     * Copies to a String, since the CharSequence from textChanges may be the field's live
     * Editable.
     */
    object TextToEmailChanged : Function<CharSequence, ForgotPasswordEvent> {
        override fun apply(it: CharSequence): ForgotPasswordEvent {
            return EmailChangedEvent(it.toString())
        }
    }

    object ClickToIntent : Function<Unit, SubmitFormEvent> {
        override fun apply(it: Unit): SubmitFormEvent {
            return SubmitFormEvent()
        }
    }

    /**
     * Key for distinctUntilChanged: two states count as equal when their errors are equal,
     * whatever else differs.
     */
    object ErrorMapper : Function<ForgotPasswordState, ForgotPasswordError?> {
        override fun apply(it: ForgotPasswordState): ForgotPasswordError? {
            return it.error
        }
    }

    object ErrorPresentFilter : Predicate<ForgotPasswordState> {
        override fun test(it: ForgotPasswordState): Boolean {
            return it.error != null
        }
    }


}
