/*
 * Builds the bank list screen's state from two sources: the bank account stream and the customer's
 * access rule for ReviewAction. Each source is turned into its own event type, the two are merged,
 * passed through an event mapper that changes nothing, and a reducer folds each event into a
 * BanksUiModel that starts empty. The hooks below are handed to the base class, and bindStates is
 * called once in init.
 */
package com.velrivex.invest.ui.banks.list

import com.velrivex.invest.domain.OptionalValue
import com.velrivex.invest.domain.banks.BankEpics as BankManager
import com.velrivex.invest.domain.customers.Acl as CustomerAcl
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.domain.customers.ReviewAction
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher

class BanksPresenter(
        private val bankManager : BankManager,
        private val aclManager: CustomerAclGate) : BasePresenter<MviView<BanksUiModel>, BanksUiModel>() {

    init {
        // Runs after bankManager and aclManager are assigned, so anything bindStates() calls can
        // use them.
        bindStates()
    }

    override fun externalEvents(): Flowable<Any> {

        // Every emitted list becomes an event, duplicates included; the activity filters repeats
        // when rendering.
        val bankAccountChanges = bankManager.bankAccounts()
                .map(BankAccountsChangedMapper.instance)

        // Empty optionals are dropped, so once an ACL is in the state it is never reset to null.
        // Equal ACLs in a row collapse: present A, empty, present A yields one event.
        val linkDebitCardChanges = aclManager.observeAccess(ReviewAction)
                .filter(AclPresentFilter.instance)
                .map(AclExtractor.instance)
                .distinctUntilChanged() // ignore duplicates
                .map(LinkDebitAclMapper.instance)

        // Either source may emit first; each event updates a different field, so order between
        // them does not matter.
        return Flowable.mergeArray(bankAccountChanges, linkDebitCardChanges)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return IdentityTransformer.instance
    }

    override fun initialState(): BanksUiModel = BanksUiModel()

    override fun reducer(): BiFunction<BanksUiModel, Any, BanksUiModel> {
        return ViewStateReducer.instance
    }

    private class ViewStateReducer : BiFunction<BanksUiModel, Any, BanksUiModel> {
        /**
         * Each event replaces one field and keeps the other. Example: state with no banks and a
         * null ACL plus BankAccountsChanged of one account gives one account and a null ACL. Any
         * other event returns the state unchanged.
         */
        override fun apply(viewState: BanksUiModel, behavior: Any): BanksUiModel {
            var newState = viewState

            when (behavior) {
                is BankAccountsChanged -> newState = newState.copy(banks = behavior.banks)
                is LinkDebitAclChanged -> {
                    newState = newState.copy(linkDebitCardAcl = behavior.acl)
                }
            }
            return newState
        }

        companion object {
            val instance = ViewStateReducer()
        }
    }

    private class IdentityTransformer : FlowableTransformer<Any, Any> {

        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            return upstream
        }

        companion object {
            val instance = IdentityTransformer() as FlowableTransformer<Any, Any>
        }
    }

    private class BankAccountsChangedMapper : Function<List<BankAccount>, BankAccountsChanged> {
        override fun apply(it: List<BankAccount>): BankAccountsChanged {
            return BankAccountsChanged(it)
        }

        companion object {
            val instance = BankAccountsChangedMapper()
        }

    }

    private class AclPresentFilter : Predicate<OptionalValue<CustomerAcl>> {
        override fun test(it: OptionalValue<CustomerAcl>): Boolean {
            return it.isPresent
        }

        companion object {
            val instance = AclPresentFilter()
        }

    }

    /**
     * orThrow is reached only for values that passed AclPresentFilter, which keeps present ones.
     */
    private class AclExtractor : Function<OptionalValue<CustomerAcl>, CustomerAcl> {
        override fun apply(it: OptionalValue<CustomerAcl>): CustomerAcl {
            return it.orThrow
        }

        companion object {
            val instance = AclExtractor()
        }
    }

    private class LinkDebitAclMapper : Function<CustomerAcl, LinkDebitAclChanged> {
        override fun apply(it: CustomerAcl): LinkDebitAclChanged {
            return LinkDebitAclChanged(it)
        }

        companion object {
            val instance = LinkDebitAclMapper()
        }
    }

    /**
     * Both events implement UiEvent even though they come from the data sources, not the view.
     */
    data class BankAccountsChanged(val banks: List<BankAccount>) : UiEvent
    data class LinkDebitAclChanged(val acl: CustomerAcl) : UiEvent
}
