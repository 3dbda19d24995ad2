/*
 * Drives the bank-account details screen by folding a stream of items into a BankDetailsUiModel,
 * starting from initialState. externalEvents supplies the account fetch states and the account's
 * recurring orders, while eventMapper passes every view action through and also turns delete
 * clicks into deletion states and relink clicks into public-token link states. ViewStateReducer
 * applies each item to the previous model, and any item it does not recognise leaves the model as
 * it was. Deletion reads the latest model from states so that it can pass along the recurring
 * orders that are already loaded.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.BankAccountDeletionError
import com.velrivex.invest.domain.banks.actions.DeletionInProgress
import com.velrivex.invest.domain.banks.actions.DeletionState
import com.velrivex.invest.domain.banks.actions.DeletionSuccess
import com.velrivex.invest.domain.banks.actions.FetchFailed
import com.velrivex.invest.domain.banks.actions.FetchInProgress
import com.velrivex.invest.domain.banks.actions.FetchState
import com.velrivex.invest.domain.banks.actions.FetchSuccess
import com.velrivex.invest.domain.banks.actions.FetchUnauthorized
import com.velrivex.invest.domain.banks.actions.LinkState.LinkError
import com.velrivex.invest.domain.banks.actions.LinkState.LinkStarted
import com.velrivex.invest.domain.banks.actions.LinkState.LinkSuccess
import com.velrivex.invest.domain.banks.actions.PlaidPublicTokenAction
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.banks.details.BankDetailsActivity.DeleteBankAccountEvent
import com.velrivex.invest.ui.banks.details.BankDetailsActivity.DeletionErrorDismissed
import com.velrivex.invest.ui.banks.details.BankDetailsActivity.RecurringOrdersLoaded
import com.velrivex.invest.ui.banks.details.BankDetailsActivity.RelinkClickedEvent
import com.velrivex.invest.ui.banks.details.BankDetailsActivity.RelinkStarted
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class BankDetailsPresenter(
    private val bankManager: BankEpics,
    private val bankAccountId: String) : BasePresenter<MviView<BankDetailsUiModel>, BankDetailsUiModel>() {

  /**
   * Runs after the constructor properties are set, so bankManager and bankAccountId are usable by
   * whatever bindStates() calls.
   */
  init {
    bindStates()
  }

  /**
   * Returns each FetchState unchanged, so it serves only as the map step on the account fetch
   * stream.
   */
  private object IdentityMapper : Function<FetchState, FetchState> {

    override fun apply(it: FetchState) = it
  }

  /**
   * Wraps the list in RecurringOrdersLoaded because the reducer picks its branch by type. An empty
   * list still produces an event, and that event empties associatedRecurringOrders.
   */
  private object RecurringOrdersMapper : Function<List<RecurringOrder>,RecurringOrdersLoaded> {

    override fun apply(it: List<RecurringOrder>) = RecurringOrdersLoaded(recurringOrders = it)
  }

  private object ViewStateReducer : BiFunction<BankDetailsUiModel, Any, BankDetailsUiModel> {

    /**
     * Every fetch branch sets bankAccount, error and fetchDataInProgress together. For example,
     * FetchInProgress clears the account and the error, and FetchFailed puts its title into error.
     * Deletion and link branches leave those fetch fields alone. DeletionErrorDismissed clears
     * both deletionError and fetchPublicKeyFailed, so one dismissal hides either failure.
     * RelinkStarted drops the token that LinkSuccess stored. Raw clicks such as
     * DeleteBankAccountEvent reach the else branch and change nothing.
     */
    override fun apply(
        viewState: BankDetailsUiModel,
        behavior: Any) = when (behavior) {

      is FetchSuccess -> viewState.copy(
          bankAccount = behavior.bankAccount,
          error = "",
          fetchDataInProgress = false)

      is FetchFailed -> viewState.copy(
          bankAccount = null,
          error = behavior.title,
          fetchDataInProgress = false)

      is FetchInProgress -> viewState.copy(
          bankAccount = null,
          error = "",
          fetchDataInProgress = true)

      is FetchUnauthorized -> viewState.copy(
          bankAccount = null,
          error = behavior.error,
          fetchDataInProgress = false)

      // Delete the account
      is DeletionInProgress -> viewState.copy(deletionInProgress = true)
      is DeletionSuccess -> viewState.copy(
          deletionInProgress = false,
          deletionSuccess = true)

      is BankAccountDeletionError -> viewState.copy(
          deletionInProgress = false,
          deletionSuccess = false,
          deletionError = behavior)

      is DeletionErrorDismissed -> viewState.copy(
          deletionError = null,
          fetchPublicKeyFailed = null
      )

      // Fetch the Plaid public token for relink
      is LinkStarted -> viewState.copy(fetchPublicKeyInProgress = true)
      is LinkSuccess -> viewState.copy(
          fetchPublicKeyInProgress = false,
          plaidPublicToken = behavior.publicToken)

      is LinkError -> viewState.copy(
          fetchPublicKeyInProgress = false,
          fetchPublicKeyFailed = behavior)

      is RelinkStarted -> viewState.copy(plaidPublicToken = null)

      is RecurringOrdersLoaded -> viewState.copy(
          associatedRecurringOrders = behavior.recurringOrders
      )

      else -> viewState
    }
  }

  override fun initialState() = BankDetailsUiModel()

  /**
   * merge emits items from both sources as they arrive, with no ordering between account states
   * and recurring orders.
   */
  override fun externalEvents(): Flowable<Any> {
    val banks = bankManager.fetchBankAccount(bankAccountId).map(IdentityMapper)
    val recurringOrders = bankManager.getRecurringOrders(bankAccountId).map(RecurringOrdersMapper)

    return Flowable.merge(banks, recurringOrders)
  }

  override fun eventMapper() =
      FlowableTransformer<Any, Any> { actions ->
        actions.publish {
          // publish shares one subscription to the actions among three branches. The bare `it`
          // lets actions such as DeletionErrorDismissed and RelinkStarted reach the reducer
          // directly. The other two branches add the deletion and relink results on top of them.
          Flowable.merge(
              it,
              it.ofType(DeleteBankAccountEvent::class.java)
                  .compose(BankAccountDeletionActionMapper()),
              it.ofType(RelinkClickedEvent::class.java)
                  .map { PlaidPublicTokenAction(bankAccountId) }
                  .compose(bankManager.publicTokenEpic)
          )
        }
      }

  private object RecurringOrdersSelector : BiFunction<Any,BankDetailsUiModel,List<RecurringOrder>> {

    /**
     * Ignores the triggering action and reads only the recurring orders from the latest model.
     */
    override fun apply(unused: Any,vm: BankDetailsUiModel) = vm.associatedRecurringOrders
  }

  /**
   * This is an inner class so that it can reach bankManager, bankAccountId and the presenter's
   * states.
   */
  private inner class BankAccountDeletionActionMapper : FlowableTransformer<Any, DeletionState> {

    /**
     * withLatestFrom drops a delete event that arrives before states has emitted. flatMap starts
     * one removal for each delete event, so two quick clicks start two removals whose states
     * interleave.
     */
    override fun apply(actions: Flowable<Any>) =
        actions.withLatestFrom(states,RecurringOrdersSelector)
            .flatMap { associatedRecurringOrders ->
              val recurringOrderIds = associatedRecurringOrders.map { it.id }

              // Sends the ids of the orders loaded at the time of the click. If the orders have
              // not loaded yet, this list is empty.
              bankManager.removeBankAccount(
                  accountId = bankAccountId,
                  recurringOrdersToDelete = recurringOrderIds
              )
            }
  }

  /**
   * Returns the same stateless object on every call.
   */
  override fun reducer(): BiFunction<BankDetailsUiModel, Any, BankDetailsUiModel> = ViewStateReducer
}
