/*
 * Shows one email address and lets the user make it primary or remove it, with the work done by an
 * injected presenter in a model-view-intent loop. onCreate reads the email id from the intent,
 * builds the Dagger component that injects the presenter, and wires the click handlers. User
 * actions go into two processors, which uiEvents merges into the single event stream. onStart
 * attaches the view and subscribes separately to presenter.states, with each subscription
 * rendering one part of EmailDetailViewModel on the main thread. onStop detaches the view. The
 * screen closes after a removal succeeds, or when the set-primary screen returns RESULT_OK.
 */
package com.velrivex.invest.ui.profile.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.RemoveEmailState as RemoveEmailResult
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.profile.email.primary.SetPrimaryEmailActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class EmailDetailActivity : BaseActivity(), MviView<EmailDetailViewModel> {

    companion object {
        private const val EMAIL_ID = "email_id"
        /**
         * Request code for SetPrimaryEmailActivity, which onActivityResult matches to decide
         * whether to finish.
         */
        private const val REQUEST_CODE_SET_PRIMARY_EMAIL = 354

        /**
         * Puts the id under EMAIL_ID, the key onCreate reads back to build the presenter module.
         */
        fun createIntent(context: Context, emailId: String): Intent {
            return Intent(context, EmailDetailActivity::class.java)
                .putExtra(EMAIL_ID, emailId)
        }
    }

    @Inject lateinit var presenter: EmailIdentityPresenter

    /**
     * PublishProcessor keeps no history, so a click is delivered only to subscribers present when
     * onNext is called.
     */
    private val removeEmailSubject = PublishProcessor.create<EmailDetailEvent.RemoveEmailClicked>()
    private val errorDismissedSubject = PublishProcessor.create<EmailDetailEvent.ErrorDialogDismissed>()

    /**
     * Built once in onCreate and reused for every error, so it exists before onStart can show it.
     */
    private lateinit var errorDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emailId = intent.getStringExtra(EMAIL_ID)
        // The email id goes into EmailDetailPresenterProvider, so the injected presenter is tied
        // to this one address. inject must run here, before onStart uses presenter.
        val component = EmailDetailComponentImpl.builder()
            .setUserComponent(appComponent())
            .setAppComponent(ActivityHolder(this))
            .setModule(EmailDetailPresenterProvider(emailId))
            .build()
        component.inject(this)
        graph = component

        setContentView(R.layout.email_details_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setToolbar(
            NavigationIcon.BACK,
            onNavigationClicked = { finish() }
        )

        // The dismiss listener runs on every dismissal, whether by the OK button (its null
        // listener still closes the dialog) or by back, so the presenter is always told the error
        // was seen.
        errorDialog = AlertDialog.Builder(this)
            .setOnDismissListener {
                timber.log.Timber.i("Clicked on Dismiss dialog")
                errorDismissedSubject.onNext(EmailDetailEvent.ErrorDialogDismissed)
            }
            .setPositiveButton(android.R.string.ok, null)
            .create()

        findViewById<ConstraintLayout>(R.id.primary_container).setOnClickListener {
            startActivityForResult(
                SetPrimaryEmailActivity.createIntent(this, emailId),
                REQUEST_CODE_SET_PRIMARY_EMAIL
            )
        }

        // Removal needs confirmation. Only the positive button emits RemoveEmailClicked, and
        // cancel just closes the dialog.
        findViewById<ConstraintLayout>(R.id.remove_container).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.remove_email_dialog_title)
                .setMessage(R.string.remove_email_dialog_message)
                .setPositiveButton(R.string.design_action_remove) { _, _ ->
                    timber.log.Timber.i("Clicked on Dialog remove email button")
                    removeEmailSubject.onNext(EmailDetailEvent.RemoveEmailClicked)
                }
                .setNegativeButton(R.string.design_action_cancel, null)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only when set-primary returns RESULT_OK for this request. A cancelled or failed
        // result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_PRIMARY_EMAIL)
            finish()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // States with no identity yet are skipped. distinctUntilChanged uses EmailIdentity
        // equality, so the text is rewritten only when the identity changes.
        onStartDisposables.add(presenter.states
            .filter { it.emailIdentity != null }
            .map { it.emailIdentity as EmailIdentity }
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                val emailTextView = findViewById<TextView>(R.id.email_text)
                emailTextView.text = it.email
            })

        // Visibility follows canSetPrimary. For example, an unverified or already-primary email
        // hides this row.
        onStartDisposables.add(presenter.states
            .map { it.canSetPrimary() }
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                if (it)
                    findViewById<ConstraintLayout>(R.id.primary_container).visibility = VISIBLE
                else
                    findViewById<ConstraintLayout>(R.id.primary_container).visibility = GONE
            })

        onStartDisposables.add(presenter.states
            .map { it.canRemove() }
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                if (it)
                    findViewById<ConstraintLayout>(R.id.remove_container).visibility = VISIBLE
                else
                    findViewById<ConstraintLayout>(R.id.remove_container).visibility = GONE
            })


        // While a removal is running, the spinner shows and both rows are disabled, which blocks
        // new set-primary or remove clicks.
        onStartDisposables.add(presenter.states
            .map { it.removeInProgress }
            .distinctUntilChanged()
            .observeOn(mainThread())
            .subscribe {
                val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
                progressBar.visibility = if (it) VISIBLE else GONE
                findViewById<ConstraintLayout>(R.id.remove_container).isEnabled = !it
                findViewById<ConstraintLayout>(R.id.primary_container).isEnabled = !it
            })

        // take(1) finishes the activity a single time, even if later states keep removeSuccess
        // true.
        onStartDisposables.add(presenter.states
            .map { it.removeSuccess }
            .filter { it }
            .take(1)
            .observeOn(mainThread())
            .subscribe {
                finish()
            })

        // With no distinctUntilChanged here, every emitted state that carries a non-null
        // removeError sets the title and message and shows the dialog.
        onStartDisposables.add(presenter.states
            .filter { it.removeError != null }
            .map { it.removeError as RemoveEmailResult.Error }
            .observeOn(mainThread())
            .subscribe {
                errorDialog.setTitle(it.title)
                errorDialog.setMessage(it.detail)
                errorDialog.show()
            })
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart, so the presenter has a view only while the activity is
        // started.
        presenter.detachView()
    }

    override val screenName = "Email Detail"

    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge(removeEmailSubject, errorDismissedSubject)
    }
}
