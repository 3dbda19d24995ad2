/*
 * Holds an immutable customer profile. A blank EMPTY value serves as a sentinel, and helpers check
 * enabled features and the country.
 */
package com.velrivex.invest.domain.customers

data class Customer(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val isEmailVerified: Boolean,
    val isPhoneVerified: Boolean,
    val createDate: Long,
    val flagShareLinkViewed: Boolean,
    val featureRecurringBuyEnabled: Boolean,
    val baseCurrencyCode: String,
    val countryCode: String,
    val accountId: String
) {

  /**
   * Relies on data-class equality. Any customer whose fields all match EMPTY, including the
   * default country code, counts as empty.
   */
  val isEmpty: Boolean
    get() = this == Customer.EMPTY

  /**
   * Indicates whether this customer has the given feature enabled.
   */
  fun isFeatureEnabled(feature: CustomerFeature): Boolean {
    // The when covers every CustomerFeature entry, so adding a new entry forces a new branch here.
    return when (feature) {
      CustomerFeature.RECURRING_BUY -> featureRecurringBuyEnabled
    }
  }

  fun isUnitedKingdom(): Boolean {
    return "GB" == countryCode
  }

  companion object {

    /**
     * The getter builds a fresh instance on every access. isEmpty still works because the
     * comparison is structural, not by identity.
     */
    val EMPTY: Customer
      get() = Customer(
        id = "",
        firstName = "",
        lastName = "",
        email = "",
        isEmailVerified = false,
        isPhoneVerified = false,
          createDate = 0L,
        flagShareLinkViewed = false,
        featureRecurringBuyEnabled = false,
        baseCurrencyCode = "",
        countryCode = CustomerDefaults.DEFAULT_COUNTRY_CODE,
        accountId = ""
      )
  }
}
