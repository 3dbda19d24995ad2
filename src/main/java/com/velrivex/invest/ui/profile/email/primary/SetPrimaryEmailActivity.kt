/*
 * Screen that makes an email, chosen by an id in the launching Intent, the primary one, using the
 * text typed into password_text. onCreate builds the screen's graph from that id and wires the
 * toolbar Save item, the keyboard Done action and the error dialog into two PublishProcessors,
 * which uiEvents merges for the presenter. Between onStart and onStop the view is attached, and
 * four projections of presenter.states update the address text, the progress bar and Save item,
 * and the error dialog, and finish the screen with RESULT_OK on success.
 */
package com.velrivex.invest.ui.profile.email.primary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.IdentityResult
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import kotlinx.android.synthetic.main.set_primary_email_activity.*
import com.velrivex.invest.ui.profile.email.primary.SetPrimaryEmailViewModel as SetPrimaryEmailState

class SetPrimaryEmailActivity: BaseActivity(), MviView<SetPrimaryEmailState> {

    private lateinit var errorDialog: AlertDialog
    /**
     * lateinit: it must be assigned before onStart reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SetPrimaryEmailPresenter
    override val screenName = "Set Email As Primary"

    override fun uiEvents(): Flowable<UiEvent> {
        return Flowable.merge(clickSave, dismissedErrorDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id comes from the extra that createIntent stores under EXTRA_EMAIL_ID.
        val graph = SetPrimaryEmailComponentImpl.builder()
                .setAppComponent(ActivityHolder(this))
                .setCoreComponent(appComponent())
                .setModule(SetPrimaryEmailPresenterFactory(intent.getStringExtra(EXTRA_EMAIL_ID)))
                .build()


        this.graph = graph
        graph.bind(this)

        // The synthetic toolbar and password_text references below resolve against this layout, so
        // it must be set before they are touched.
        setContentView(R.layout.set_primary_email_activity)
        toolbar.setToolbar(
                NavigationIcon.CLOSE,
                onNavigationClicked = { finish() },
                menuRes = R.menu.menu_save,
                onMenuItemClicked = { menuItemId ->
                    if (menuItemId == R.id.action_save) {
                        timber.log.Timber.i("Clicked on Save changes")
                        clickSave.onNext(SetPrimaryEmailEvent.SaveClicked(password_text.text.toString()))
                    }
                    true
                }
        )

        // Done sends the same SaveClicked as the menu item; returning true consumes the action,
        // and false leaves other IME actions to default handling.
        password_text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clickSave.onNext(SetPrimaryEmailEvent.SaveClicked(password_text.text.toString()))
                true
            } else {
                false
            }

        }

        // The dismiss listener fires for the OK button and for any other dismissal, emitting a new
        // DismissedDialog each time; this one dialog instance is reused and retitled for each
        // error.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener({ dismissedErrorDialog.onNext(SetPrimaryEmailEvent.DismissedDialog()) })
                .setPositiveButton(android.R.string.ok, null)
                .create()

    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // The filter makes the cast non-null, and distinctUntilChanged rewrites the text only when
        // the identity changes, not on every state.
        onStartDisposables.add(presenter.states
                .filter { it.emailIdentity != null }
                .map { it.emailIdentity as EmailIdentity }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ emailIdentity ->
                    email_address.text = emailIdentity.email
                }))

        // INVISIBLE keeps the bar's layout space; the Save item takes the opposite of the flag, so
        // it is disabled while saving.
        onStartDisposables.add(presenter.states
                .map { it.saveInProgress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoading ->
                    progress_bar.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    // Relies on setToolbar having inflated menu_save, which holds action_save.
                    val saveContactItem = toolbar.menu.findItem(R.id.action_save)
                    saveContactItem.isEnabled = !isLoading
                })

        // distinctUntilChanged comes before the null filter, so an error equal to the last one
        // shows again once the dialog was dismissed (E, null, E), but not on every new state.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { it: SetPrimaryEmailState -> it.saveError }
                .filter { it.saveError != null }
                .map { it.saveError as IdentityResult.Failure }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { saveError ->
                    errorDialog.setTitle(saveError.title)
                    errorDialog.setMessage(saveError.detail)
                    errorDialog.show()
                })

        // distinctUntilChanged before filter fires only on a change to true, so repeated states
        // with saveSuccess=true finish the screen once.
        onStartDisposables.add(presenter.states
                .map { it.saveSuccess }
                .distinctUntilChanged()
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    setResult(RESULT_OK)
                    finish()
                })
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * Both processors are created with the activity, before onCreate runs; a PublishProcessor
     * delivers only to current subscribers, so events pushed while nothing subscribes to uiEvents
     * are dropped.
     */
    private val clickSave: PublishProcessor<SetPrimaryEmailEvent.SaveClicked> = PublishProcessor.create<SetPrimaryEmailEvent.SaveClicked>()
    private val dismissedErrorDialog = PublishProcessor.create<SetPrimaryEmailEvent.DismissedDialog>()

    companion object {
        // Key shared by createIntent and onCreate for the email id.
        private const val EXTRA_EMAIL_ID = "email_id"

        fun createIntent(context: Context, emailId: String): Intent {
            return Intent(context, SetPrimaryEmailActivity::class.java)
                    .putExtra(EXTRA_EMAIL_ID, emailId)
        }
    }

}
