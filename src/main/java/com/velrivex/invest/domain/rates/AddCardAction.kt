/*
 * Mutable, all-nullable card and billing details that CardService.addCard receives.
 */
package com.velrivex.invest.domain.rates

/**
 * The internal constructor limits creation to this module; the billing first and last names are
 * private, so outside code can set them only through the constructor or copy.
 */
data class AddCardAction internal constructor (
  var id: String? = null,
  var cardNumber: String? = null,
  var expiration: String? = null,
  var cvv: String? = null,
  private var billingFirstName: String? = null,
  private var billingLastName: String? = null,
  var billingAddress1: String? = null,
  var billingAddress2: String? = null,
  var billingCity: String? = null,
  var billingPostalCode: String? = null,
  var billingCountryCode: String? = null,
  var accountType: String? = null,
  var billingDistrict: String? = null
)
