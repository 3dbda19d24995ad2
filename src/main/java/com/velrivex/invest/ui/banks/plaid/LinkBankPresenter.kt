/*
 * Runs the bank-linking screen as an MVI presenter. View events pass through eventMapper, where
 * connect and relink events become domain actions handled by the bank epics. reducer then maps the
 * raw events and the epics' results onto a LinkBankViewModel, starting from initialState.
 * externalEvents adds nothing, so all input comes from the view and the epics.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.BankResult
import com.velrivex.invest.domain.banks.actions.CreationFailed
import com.velrivex.invest.domain.banks.actions.CreationIdle
import com.velrivex.invest.domain.banks.actions.CreationInProgress
import com.velrivex.invest.domain.banks.actions.CreationSuccess
import com.velrivex.invest.domain.banks.actions.LinkBankAccountAction
import com.velrivex.invest.domain.banks.actions.RelinkBankAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class LinkBankPresenter(
        private val bankManager: BankEpics,
        private val fromCard: Boolean) : BasePresenter<MviView<LinkBankViewModel>, LinkBankViewModel>() {

    /**
     * Constructor properties are assigned before init blocks run, so bankManager and fromCard are
     * already set when bindStates() runs.
     */
    init {
        bindStates()
    }

    /**
     * Only fromCard differs from the view model defaults, so the screen starts not in progress,
     * with no failure and with the user authorized.
     */
    override fun initialState(): LinkBankViewModel {
        return LinkBankViewModel(fromCard = fromCard)
    }

    override fun externalEvents(): Flowable<Any> {
        // never() neither emits nor completes, so it adds no events and never ends the merged
        // stream.
        return Flowable.never<Any>()
    }

    // Link and relink actions go through their bank epics; the actions themselves are passed on as well.
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription among the three branches, so each event reaches
        // each ofType filter once without resubscribing the source. The trailing t sends every raw
        // event on unchanged, so AccountConnected itself also reaches the reducer and falls to
        // else.
        return FlowableTransformer { t -> t.publish { t -> Flowable.merge(
                t.ofType(AccountConnected::class.java).map { LinkBankAccountAction(it.accountInfo) }.compose(bankManager.linkBankAccountEpic),
                t.ofType(AccountRelinked::class.java).map { RelinkBankAction(it.accountInfo) }.compose(bankManager.relinkBankAccountEpic),
                t) }
        }
    }

    override fun reducer(): BiFunction<LinkBankViewModel, Any, LinkBankViewModel> {
        // For example, CreationInProgress sets inProgress and stores accountInfo, and a later
        // CreationSuccess clears inProgress and stores the account. CreationIdle changes only
        // isUserAuthorized and leaves inProgress as it was. ErrorResult is wrapped in
        // CreationFailed, so errors from both result families end up in creationFailed.
        return BiFunction { viewModel, event ->
            when (event) {
                is CreationInProgress -> viewModel.copy(inProgress = true, accountInfo = event.accountInfo)
                is CreationFailed -> viewModel.copy(inProgress = false, creationFailed = event)
                is CreationSuccess -> viewModel.copy(inProgress = false, createdAccount = event.bankAccount)
                is CreationIdle -> viewModel.copy(isUserAuthorized = false)
                is BankResult.PendingResult -> viewModel.copy(inProgress = true)
                is BankResult.SuccessResult -> viewModel.copy(inProgress = false, createdAccount = event.bankAccount)
                is BankResult.ErrorResult -> viewModel.copy(inProgress = false, creationFailed = CreationFailed(event.title, event.detail))
                else -> viewModel
            }
        }
    }
}
