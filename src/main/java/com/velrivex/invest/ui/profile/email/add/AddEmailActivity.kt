/*
 * Screen where the user types a new email address and saves it. Save comes from the toolbar action
 * or the keyboard Done key. Like a dismissal of the error dialog, it is pushed into a
 * PublishProcessor that uiEvents merges for the presenter. Between onStart and onStop the activity
 * is attached to AddEmailPresenter and follows three slices of its states: progress, save error
 * and save success. A successful save opens AddEmailVerificationActivity with the address and
 * finishes this screen.
 */
package com.velrivex.invest.ui.profile.email.add

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.customers.EmailVerificationState
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import kotlinx.android.synthetic.main.add_email_activity.*
import com.velrivex.invest.ui.profile.email.add.AddEmailViewModel as AddEmailState

class AddEmailActivity : BaseActivity(), MviView<AddEmailState> {
    override val screenName = "Add Email"

    @Inject lateinit var presenter: AddEmailPresenter

    private lateinit var errorDialog: AlertDialog

    private val clickSave = PublishProcessor.create<SaveClicked>()

    private val dismissedErrorDialog = PublishProcessor.create<DismissedDialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built before setContentView, and inject fills presenter, which onStart
        // needs; the same component is kept in graph.
        val daggerEmailComponent = DaggerAddEmailComponent
                .builder()
                .setNetModule(appComponent())
                .setAppModule(ActivityHolder(this))
                .setViewModule(AddEmailModule())
                .build()
        daggerEmailComponent.inject(this)
        graph = daggerEmailComponent

        setContentView(R.layout.add_email_activity)

        // The close icon finishes the activity. Only the save item emits SaveClicked, yet the
        // handler returns true for every item.
        toolbar.setToolbar(NavigationIcon.CLOSE, getString(R.string.add_email_address), R.menu.menu_save, { finish() }) { itemId ->
            if (itemId == R.id.action_save) {
                timber.log.Timber.i("Clicked on Save changes")
                // Toolbar save sends the current text without its own empty check; the text
                // watcher below is what disables the item while the field is empty.
                clickSave.onNext(SaveClicked(email_text.text.toString()))
            }
            true
        }

        // Done with empty text returns false, leaving the editor action unconsumed; any other
        // action also returns false.
        email_text.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(email_text.text.toString())) {
                    clickSave.onNext(SaveClicked(email_text.text.toString()))
                    true
                } else {
                    false
                }
            } else false
        }

        email_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The progress subscription in onStart writes this same enabled flag, so whichever
                // runs last decides it.
                toolbar.menu.findItem(R.id.action_save).isEnabled = !TextUtils.isEmpty(s)
            }
        })

        // One dialog is built here and reused for every error, and any dismissal emits
        // DismissedDialog into uiEvents.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener(DialogInterface.OnDismissListener { dismissedErrorDialog.onNext(DismissedDialog()) })
                .setPositiveButton(android.R.string.ok, null)
                .create()

    }

    override fun uiEvents(): Flowable<UiEvent> {
        // PublishProcessor keeps nothing, so clicks made while no one subscribes to uiEvents are
        // dropped.
        return Flowable.merge(clickSave, dismissedErrorDialog)
    }
    data class SaveClicked(val email: String) : UiEvent
    class DismissedDialog() : UiEvent

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)

        // distinctUntilChanged means the bar and save item change only when inProgress flips, not
        // on every new state.
        onStartDisposables.add(presenter.states
                .map { it.inProgress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { saveInProgress ->

                    progress_bar.visibility = if (saveInProgress) View.VISIBLE else View.INVISIBLE
                    toolbar.menu.findItem(R.id.action_save).isEnabled = !saveInProgress
                })

        // A non-null saveError of any type other than EmailVerificationState.Failed would throw
        // a ClassCastException on this cast.
        onStartDisposables.add(presenter.states
                .filter { it.saveError != null }
                .map { it.saveError as EmailVerificationState.Failed }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { emailFailure ->
                    errorDialog.setTitle(emailFailure.title)
                    // Title and message are overwritten on the one dialog before each show.
                    errorDialog.setMessage(emailFailure.detail)
                    errorDialog.show()
                })

        // Keyed on saveSuccess, navigation fires once when it turns true; later states with
        // saveSuccess still true are dropped as duplicates.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm: AddEmailState -> vm.saveSuccess }
                .filter { it.saveSuccess }
                .map { it.email }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startActivity(AddEmailVerificationActivity.createIntent(this, it))
                    // Finishing removes this screen, so back from the confirmation screen does not
                    // return to the input form.
                    finish()
                })
    }

    override fun onStop() {
        super.onStop()
        // Detaching on stop pairs with attachView in onStart, so the presenter holds the view only
        // while it is visible.
        presenter.detachView()
    }
}
