package com.velrivex.invest.realm.banks

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.banks.BankAccountDataSource
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.a
import com.vicpin.krealmextensions.c
import com.vicpin.krealmextensions.d
import com.vicpin.krealmextensions.e
import io.reactivex.Completable
import io.reactivex.Flowable

class BankAccountRepository : BankAccountDataSource {
    companion object {
        /**
         * All trace names in this repository share this tag.
         */
        private const val SUBCOLLECTION = "realm_bank_account"
    }

    override fun getBankAccount(id: String): Flowable<Optional<BankAccount>> {
        return BankAccountEntity()
            .a { a("id", id) }
            .a(PerformanceTracing.traceFlowable(SUBCOLLECTION, "flowable_optional_bank_account", RealmOperation.QUERY))
            .h {
                // No match or an unknown type both give an Optional holding null, so callers
                // cannot tell them apart.
                Optional(it.firstOrNull()?.toBankAccount())
            }
    }

    override fun getBankAccounts(): Flowable<List<BankAccount>> {
        return BankAccountEntity()
            .a()
            .a(PerformanceTracing.traceFlowable(SUBCOLLECTION, "flowable_list_bank_account", RealmOperation.QUERY))
            .h {
                // Entities with an unknown type are dropped from the emitted list.
                it.toBankAccounts()
            }
    }

    override fun addBankAccount(t: BankAccount): Completable {
        return Completable.fromCallable {
            // If the type cannot be mapped, nothing is written, yet the Completable still
            // completes without an error.
            t.toBankAccountEntity()?.d()
        }.a(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.SAVE))
    }

    override fun createOrUpdateBankAccount(t: BankAccount): Completable {
        return Completable.fromCallable {
            // As with add, an unmappable account is skipped and completion is still signalled.
            t.toBankAccountEntity()?.c()
        }.a(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.CREATE_OR_UPDATE))
    }

    override fun clearBankAccounts(): Completable {
        return Completable.fromCallable {
            BankAccountEntity().e()
        }.a(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.DELETE_ALL))
    }

    override fun deleteBankAccountById(id: String): Completable {
        return Completable.fromCallable {
            BankAccountEntity().c {
                a("id", id)
            }
        }.a(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.DELETE))
    }
}
