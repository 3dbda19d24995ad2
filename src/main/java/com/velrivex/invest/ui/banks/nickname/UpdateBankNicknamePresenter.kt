/*
 * Drives the screen for renaming one bank account: it loads that account through bankManager,
 * turns save clicks into nickname-update actions, and folds fetch, save and dialog results into an
 * UpdateBankNicknameViewModel. Events are shared so each passes through unchanged while save
 * clicks also feed the update epic.
 */
package com.velrivex.invest.ui.banks.nickname

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.BankStatusResult
import com.velrivex.invest.domain.banks.actions.FetchFailed
import com.velrivex.invest.domain.banks.actions.FetchInProgress
import com.velrivex.invest.domain.banks.actions.FetchSuccess
import com.velrivex.invest.domain.banks.actions.FetchUnauthorized
import com.velrivex.invest.domain.banks.actions.UpdateBankNicknameAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class UpdateBankNicknamePresenter(
  private val bankManager: BankEpics,
  private val bankAccountId: String
) : BasePresenter<MviView<UpdateBankNicknameViewModel>, UpdateBankNicknameViewModel>() {

  override fun initialState(): UpdateBankNicknameViewModel = UpdateBankNicknameViewModel()

  // The identity map widens the element type to Any.
  override fun externalEvents(): Flowable<Any> =
          bankManager.fetchBankAccount(bankAccountId).map { it }

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    return FlowableTransformer { events ->
      events.publish { shared ->
        Flowable.merge(
          shared,
          shared
                  .ofType(UpdateBankNicknameEvent.SaveClicked::class.java)
                  .map { UpdateBankNicknameAction(bankAccountId, it.nickname) }
                  .compose(bankManager.updateBankNicknameEpic)
        )
      }
    }
  }

  override fun reducer(): BiFunction<UpdateBankNicknameViewModel, Any, UpdateBankNicknameViewModel> = Reducer

  init {
    // Runs once per presenter, after bankManager and bankAccountId have been assigned from the
    // constructor.
    bindStates()
  }

  /**
   * Fetch results replace all three load fields, and an empty error string means no error. Save
   * results change only the save fields, and a dismissed error dialog clears the save error. Any
   * other action leaves the state as it is.
   */
  private object Reducer : BiFunction<UpdateBankNicknameViewModel, Any, UpdateBankNicknameViewModel> {
    override fun apply(state: UpdateBankNicknameViewModel, action: Any): UpdateBankNicknameViewModel =
      when (action) {
        is FetchSuccess -> state.copy(bankAccount = action.bankAccount, error = "", inProgress = false)
        is FetchFailed -> state.copy(bankAccount = null, error = action.title, inProgress = false)
        is FetchInProgress -> state.copy(bankAccount = null, error = "", inProgress = true)
        is FetchUnauthorized -> state.copy(bankAccount = null, error = action.error, inProgress = false)
        is BankStatusResult.PendingStatus -> {
          // saveError and saveSuccess keep their earlier values while a save is pending.
          state.copy(saveInProgress = true)
        }
        is BankStatusResult.ErrorStatus -> {
          // saveSuccess is not reset, so a true from an earlier save stays true.
          state.copy(saveInProgress = false, saveError = action)
        }
        is BankStatusResult.SuccessStatus -> {
          state.copy(saveInProgress = false, saveSuccess = true)
        }
        is UpdateBankNicknameEvent.DismissedDialog -> state.copy(saveError = null)
        else -> state
      }
  }
}
