/*
 * Screen for editing one bank account's nickname, following an MVI pattern with an injected
 * presenter. onCreate builds a DI component from the account id in the intent and injects the
 * presenter. It also wires the save menu item, the keyboard Done action and an error dialog to two
 * processors, which uiEvents merges. onStart attaches the view and splits presenter.states into
 * field-specific streams that drive a snackbar, the form, the progress bar, the save-error dialog
 * and closing on success. onStop detaches it again.
 */
package com.velrivex.invest.ui.banks.nickname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.appComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.domain.banks.actions.BankStatusResult
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.setToolbar
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.NavigationIcon
import com.velrivex.invest.ui.banks.nickname.UpdateBankNicknameViewModel as UpdateBankNicknameState
import com.velrivex.invest.ui.banks.nickname.UpdateBankNicknameEvent.DismissedDialog
import com.velrivex.invest.ui.banks.nickname.UpdateBankNicknameEvent.SaveClicked
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

class UpdateBankNicknameActivity : BaseActivity(), MviView<UpdateBankNicknameState> {
    override val screenName: String
        get() = title
    private val title = "Set Nickname"

    /**
     * These are PublishProcessors, so an event emitted while nothing subscribes to uiEvents is
     * dropped, not replayed.
     */
    private val clickSave = PublishProcessor.create<SaveClicked>()
    private val dismissedErrorDialog = PublishProcessor.create<DismissedDialog>()
    private lateinit var errorDialog: AlertDialog

    @Inject lateinit var presenter: UpdateBankNicknamePresenter

    companion object {
        /**
         * The account id is stored under the "account_id" key, which onCreate reads back, so both
         * strings must match.
         */
        fun getStartIntent(context: Context, bankAccountId: String): Intent {
            val intent = Intent(context, UpdateBankNicknameActivity::class.java)
            Timber.d("Update Bank Nickname getStartIntent. Bank Account Id = '$bankAccountId'")
            intent.putExtra("account_id", bankAccountId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bankAccountId = intent.getStringExtra("account_id")
        Timber.d("Update Bank Nickname OnCreate. Bank Account Id = '$bankAccountId'")

        // The account id is passed into UpdateBankNicknameModule, the component is kept in graph
        // and then injects presenter, which onStart relies on.
        val component = BankNicknameComponentImpl
                .builder()
                .appComponent(appComponent())
                .activityHolder(ActivityHolder(this))
                .nicknameModule(UpdateBankNicknameModule(bankAccountId))
                .build()

        graph = component
        component.inject(this)

        setContentView(R.layout.update_bank_nickname_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The close icon finishes without saving. Every menu click is consumed, but only
        // action_save emits SaveClicked with the field's current text.
        toolbar.setToolbar(NavigationIcon.CLOSE, menuRes = R.menu.menu_save, onNavigationClicked = { finish() },
            onMenuItemClicked = {
                if (it == R.id.action_save) {
                    Timber.i("Clicked on Save changes")
                    val nickname = findViewById<EditText>(R.id.nickname_text).text.toString()
                    clickSave.onNext(SaveClicked(nickname))
                }
                true
            })

        val editText = findViewById<EditText>(R.id.nickname_text)
        // Keyboard Done is a second save path emitting the same event, while other IME actions
        // return false and keep default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val nickname = findViewById<EditText>(R.id.nickname_text).text.toString()
                clickSave.onNext(SaveClicked(nickname))
                true
            } else
                false
        }

        // A single dialog is reused for every save error. Any dismissal, including the OK button,
        // emits DismissedDialog.
        errorDialog = AlertDialog.Builder(this)
                .setOnDismissListener { dismissedErrorDialog.onNext(DismissedDialog()) }
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    override fun onStart() {
        super.onStart()
        // Attaching comes first. Each subscription below takes one state field and renders only
        // when that field changes.
        presenter.attachView(this)

        // An empty error means none, and consecutive repeats are suppressed. For errors "", "A",
        // "A", "", "A" the snackbar shows twice.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm: UpdateBankNicknameState -> vm.error }
                .filter { it.error.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val snackbar = Snackbar.make(findViewById(android.R.id.content), it.error, Snackbar.LENGTH_SHORT)
                    snackbar.show()
                })

        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm: UpdateBankNicknameState -> vm.bankAccount }
                .filter { it.bankAccount != null }
                .map { it.bankAccount as BankAccount }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // A null nickname leaves the field as it is. Otherwise the text is
                            // replaced and the cursor moved to its end.
                            val nickname = it.nickname
                            if (nickname != null) {
                                findViewById<EditText>(R.id.nickname_text).setText(nickname)
                                findViewById<EditText>(R.id.nickname_text).setSelection(nickname.length)
                            }

                            val description = it.description
                            val account = findViewById<TextView>(R.id.account_description)
                            account.text = description
                        }
                ))

        // While a save runs, the progress bar shows and the save menu item is disabled. The
        // keyboard Done path does not check this flag.
        onStartDisposables.add(presenter.states
                .map { it.saveInProgress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { saveInProgress ->
                    val progress = findViewById<ProgressBar>(R.id.progress_bar)
                    progress.visibility = if (saveInProgress) View.VISIBLE else View.INVISIBLE
                    val saveMenuItem = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save)
                    saveMenuItem.isEnabled = !saveInProgress
                })

        // Only non-null save errors reach the dialog, each once until it is dismissed. Its title
        // and message are replaced before each show.
        onStartDisposables.add(presenter.states
                .distinctUntilChanged { vm: UpdateBankNicknameState -> vm.saveError }
                .filter { it.saveError != null }
                .map { it.saveError as BankStatusResult.ErrorStatus }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { errorStatus ->
                    errorDialog.setTitle(errorStatus.title)
                    errorDialog.setMessage(errorStatus.detail)
                    errorDialog.show()
                })

        // Because distinctUntilChanged runs before filter, finish is called once per false-to-true
        // change, and later true states don't repeat it.
        onStartDisposables.add(presenter.states
                .map { it.saveSuccess }
                .distinctUntilChanged()
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })

    }

    override fun onStop() {
        super.onStop()
        // Mirrors attachView in onStart, and the pair repeats on each start/stop cycle.
        presenter.detachView()
    }

    /**
     * Both user actions are merged in the order they are emitted.
     */
    override fun uiEvents(): Flowable<UiEvent> = Flowable.merge<UiEvent>(
            clickSave,
            dismissedErrorDialog
    )

}
