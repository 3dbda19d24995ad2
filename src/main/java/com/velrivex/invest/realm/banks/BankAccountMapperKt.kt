/*
 * Converts bank accounts between the Realm entity and the domain model, one at a time or as whole
 * lists. Every field is copied one-to-one except two. The account type is translated between
 * lowercase strings and FiatAccountType values, and the two funds-availability fields are renamed.
 * A type that cannot be translated is logged through Timber and makes that single conversion
 * return null. The list versions then drop that account instead of failing.
 */
package com.velrivex.invest.realm.banks

import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.FiatAccountType
import timber.log.Timber

fun BankAccountEntity.toBankAccount(): BankAccount? {
    // Matching is exact, so "Savings" or " savings" counts as unknown.
    fun getFiatAccountType(type: String): FiatAccountType? = when (type) {
        "savings" -> FiatAccountType.Savings
        "checking" -> FiatAccountType.Checking
        "debit" -> FiatAccountType.Debit
        "credit" -> FiatAccountType.Credit
        else -> {
            // The message uses the entity's raw stored string, since the local val declared below
            // is not in scope inside this function.
            Timber.e(IllegalArgumentException("Unknown FiatAccountType: id: $id type:$fiatAccountType"))
            null
        }
    }

    // An untranslatable type stops the whole conversion rather than producing an account with a
    // guessed type.
    val fiatAccountType = getFiatAccountType(this.fiatAccountType) ?: return null

    return BankAccount(
        id = this.id,
        fiatAccountType = fiatAccountType,
        description = this.description,
        nickname = this.nickname,
        canDeposit = this.canDeposit,
        canWithdraw = this.canWithdraw,
        depositAvailability = this.fundsAvailabilityDeposit,
        withdrawalAvailability = this.fundsAvailabilityWithdrawal,
        requiresPlaidRelink = this.requiresPlaidRelink,
        canVerifyTickle = this.canVerifyTickle,
        createDate = this.createDate,
        verificationAttemptsRemaining = this.verificationAttemptsRemaining,
        instantAccessApproved = this.instantAccessApproved
    )
}

fun List<BankAccountEntity>.toBankAccounts(): List<BankAccount> {
    // Unconvertible entries are skipped, so the output can be shorter than the input: entities
    // typed "checking", "brokerage" and "debit" yield two accounts.
    return mapNotNull { it.toBankAccount() }
}

fun BankAccount.toBankAccountEntity(): BankAccountEntity? {
    fun getFiatAccountType(type: FiatAccountType): String? {
        return when (type) {
            FiatAccountType.Savings -> "savings"
            FiatAccountType.Checking -> "checking"
            FiatAccountType.Debit -> "debit"
            FiatAccountType.Credit -> "credit"
            else -> {
                Timber.e(IllegalArgumentException("Unknown FiatAccountType: id: $id type:$fiatAccountType"))
                null
            }
        }
    }

    // As on the read side, a null type string means no entity is built.
    val fiatAccountType = getFiatAccountType(this.fiatAccountType) ?: return null

    return BankAccountEntity(
        id = this.id,
        fiatAccountType = fiatAccountType,
        description = this.description,
        nickname = this.nickname,
        canDeposit = this.canDeposit,
        canWithdraw = this.canWithdraw,
        fundsAvailabilityDeposit = this.depositAvailability,
        fundsAvailabilityWithdrawal = this.withdrawalAvailability,
        requiresPlaidRelink = this.requiresPlaidRelink,
        canVerifyTickle = this.canVerifyTickle,
        createDate = this.createDate,
        verificationAttemptsRemaining = this.verificationAttemptsRemaining,
        instantAccessApproved = this.instantAccessApproved
    )
}

fun List<BankAccount>.toBankAccountEntities(): List<BankAccountEntity> {
    return mapNotNull { it.toBankAccountEntity() }
}
