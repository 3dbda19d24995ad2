/*
 * Stores bank accounts in Realm behind the domain BankAccountRepository interface, converting
 * through the mapper extensions on every read and write. Reads are Flowables built from Realm
 * queries and mapped to domain models. Writes and deletes are wrapped in Completable.fromCallable,
 * so nothing touches Realm until subscription. Each stream is composed with PerformanceTracing
 * under one shared subcollection name plus an operation label.
 */
package com.velrivex.invest.realm.banks

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.banks.BankAccountRepository
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.save
import io.reactivex.Completable
import io.reactivex.Flowable

class RealmBankAccountRepository : BankAccountRepository {
    companion object {
        private const val SUBCOLLECTION = "realm_bank_account"
    }

    override fun getBankAccount(id: String): Flowable<Optional<BankAccount>> {
        return BankAccountEntity()
            .queryAsFlowable { equalTo("id", id) }
            .compose(PerformanceTracing.traceFlowable(SUBCOLLECTION, "flowable_optional_bank_account", RealmOperation.QUERY))
            .map {
                // Only the first match is used. An empty result and an entity with an unknown type
                // both become an empty Optional.
                Optional(it.firstOrNull()?.toBankAccount())
            }
    }

    override val bankAccounts: Flowable<List<BankAccount>> get() {
        return BankAccountEntity()
            .queryAllAsFlowable()
            .compose(PerformanceTracing.traceFlowable(SUBCOLLECTION, "flowable_list_bank_account", RealmOperation.QUERY))
            .map {
                // Accounts with unknown types are dropped here, so the list size can differ from
                // the stored row count.
                it.toBankAccounts()
            }
    }

    override fun addBankAccount(t: BankAccount): Completable {
        return Completable.fromCallable {
            // If the account's type cannot be mapped, nothing is saved and the Completable still
            // completes normally.
            t.toBankAccountEntity()?.save()
        }.compose(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.SAVE))
    }

    override fun createOrUpdateBankAccount(t: BankAccount): Completable {
        return Completable.fromCallable {
            // The same silent skip applies here when the type cannot be mapped.
            t.toBankAccountEntity()?.createOrUpdate()
        }.compose(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.CREATE_OR_UPDATE))
    }

    override fun clearBankAccounts(): Completable {
        return Completable.fromCallable {
            // Removes every stored bank account regardless of id.
            BankAccountEntity().deleteAll()
        }.compose(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.DELETE_ALL))
    }

    override fun deleteBankAccountById(id: String): Completable {
        return Completable.fromCallable {
            BankAccountEntity().delete {
                equalTo("id", id)
            }
        }.compose(PerformanceTracing.traceCompletable(SUBCOLLECTION, "bank_account", RealmOperation.DELETE))
    }
}
