/*
 * Holds one bank account as Moshi reads it from JSON, with each property bound to the key in its
 * @Json annotation; toBankAccount later turns it into the domain BankAccount.
 */
package com.velrivex.apipay.banks

import com.velrivex.invest.domain.banks.model.FiatAccountState
import com.velrivex.invest.domain.models.FiatAccountType
import com.squareup.moshi.Json

/**
 * When built without them, actions defaults to an entity with all three flags false and createDate
 * to 0L.
 */
data class BankAccountEntity(
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String,
    @Json(name = "nickname") val nickname: String?,
    @Json(name = "actions") var actions: ActionsEntity = ActionsEntity(
        canDeposit = false,
        canWithdraw = false,
        canVerifyTickle = false
    ),
    @Json(name = "fundsAvailability") var fundsAvailability: FundsAvailability,
    @Json(name = "accountType") val accountType: FiatAccountType?,
    @Json(name = "state") var state: FiatAccountState?,
    @Json(name = "plaidAccessRevoked") var plaidAccessRevoked: Boolean?,
    @Json(name = "createDate") val createDate: Long = 0L,
    @Json(name = "verificationAttemptsRemaining") val verificationAttemptsRemaining: Int,
    @Json(name = "instantAccessApproved") val instantAccessApproved: Boolean?
)
