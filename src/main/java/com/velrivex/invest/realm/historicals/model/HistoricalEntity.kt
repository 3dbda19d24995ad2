/*
 * Realm record of one currency's price snapshot, keyed by id, with each amount stored as a string
 * beside its own currency field. The 24-hour market fields are nullable, so a snapshot can be
 * saved without them.
 */
package com.velrivex.invest.realm.historicals.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open and every parameter has a default, so Realm can subclass it and build it
 * through a no-argument constructor.
 */
open class HistoricalEntity(
  @PrimaryKey var id: String = "",
  var currencyCode: String = "",
  var priceAmount: String = "",
  var priceCurrency: String = "",
  var dateString: String = "",
  var time: Long = 0,
  var volume24hAmount: String? = null,
  var volume24hCurrency: String? = null,
  var supplyAmount: String? = null,
  var supplyCurrency: String? = null,
  var marketCapAmount: String? = null,
  var marketCapCurrency: String? = null,
  var percentChange24h: Double? = null,
  var high24hAmount: String? = null,
  var high24hCurrency: String? = null,
  var low24hAmount: String? = null,
  var low24hCurrency: String? = null,
  var price24hAmount: String? = null,
  var price24hCurrency: String? = null
) : RealmObject()
