/*
 * Implements LimitStore on Realm by translating between Limit and LimitEntity. Saving converts
 * each Limit to an entity and saves the batch. Loading maps a Flowable query over all LimitEntity
 * rows back to Limits. Actions are stored as the strings "deposit" and "withdraw", so the read and
 * write mappings must agree.
 */
package com.velrivex.invest.realm.limits

import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.domain.limits.LimitAction
import com.velrivex.invest.domain.limits.store.LimitStore
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.trace
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.saveAll

import io.reactivex.Flowable

class RealmLimitRepository : LimitStore {
  override fun loadLimits(): Flowable<List<Limit>> {
    // The blank LimitEntity only selects the table to query, and its field values play no part.
    return LimitEntity().queryAllAsFlowable()
        .compose(trace("realm_limit", "list_limit", RealmOperation.QUERY))
        .map { it.toLimits() }
  }

  override fun saveLimits(limits: List<Limit>) {
    limits.toLimitEntities().saveAll()
  }

  fun List<LimitEntity>.toLimits(): List<Limit> {
    return this.mapNotNull { it.toLimit() }
  }

  // Entities with an unknown action are skipped
  fun LimitEntity.toLimit(): Limit? {
    val action = when (this.action) {
      "deposit" -> LimitAction.DEPOSIT
      "withdraw" -> LimitAction.WITHDRAW
      else -> return null
    }
    // Money is built with the units first and the currency second.
    return Limit(
        action, Money(capUnits, capCurrency), Money(usedUnits, usedCurrency),
        Money(availableUnits, availableCurrency), Money(minUnits, minCurrency),
        Money(maxUnits, maxCurrency)
    )
  }

  fun List<Limit>.toLimitEntities(): List<LimitEntity> {
    return this.map { it.toEntity() }
  }

  fun Limit.toEntity(): LimitEntity {
    // There is no else branch, so a new LimitAction stops compilation here until it is given a
    // string, and toLimit must also recognise that string.
    val action = when (this.action) {
      LimitAction.DEPOSIT -> "deposit"
      LimitAction.WITHDRAW -> "withdraw"
    }
    return LimitEntity(
        action, cap.currency, cap.amount.toString(), used.currency, used.amount.toString(),
        available.currency, available.amount.toString(), min.currency, min.amount.toString(),
        max.currency, max.amount.toString()
    )
  }

  companion object
}
