/*
 * Holds one currency's price snapshot for Realm. Each money value is stored as an amount string
 * beside its currency string, and the 24-hour statistics are nullable.
 */
package com.velrivex.invest.realm.intraday.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, which gives Realm its required no-argument constructor, and open
 * lets Realm subclass the class.
 */
open class IntradayEntity(
  @PrimaryKey var id: String = "",
  var currencyCode: String = "",
  var priceAmount: String = "",
  var priceCurrency: String = "",
  var dateString: String = "",
  var timeframe: String = "",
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
