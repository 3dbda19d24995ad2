/*
 * Stores one action's limits in Realm as pairs of amount and currency strings. The row is keyed by
 * the action name, so each action has at most one row.
 */
package com.velrivex.invest.realm.limits

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LimitEntity(
  @PrimaryKey var action: String = "",
  var capCurrency: String = "",
  var capUnits: String = "",
  var usedCurrency: String = "",
  var usedUnits: String = "",
  var availableCurrency: String = "",
  var availableUnits: String = "",
  var minCurrency: String = "",
  var minUnits: String = "",
  var maxCurrency: String = "",
  var maxUnits: String = ""
) : RealmObject()
