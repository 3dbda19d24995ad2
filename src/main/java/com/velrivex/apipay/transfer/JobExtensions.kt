package com.velrivex.apipay.transfer

import com.velrivex.invest.domain.transactions.model.ServiceTransaction

/**
 * Returns null instead of throwing when either date is absent, so callers must drop such jobs.
 */
fun JobEntity.toServiceTransaction(): ServiceTransaction? {
    // These early returns smart-cast both dates to non-null for the constructor below.
    updateDate ?: return null
    createDate ?: return null

    return ServiceTransaction(
        id = id,
        activity = activity,
        state = state,
        createDate = createDate,
        updateDate = updateDate,
        fiatCompleteDate = fiatCompleteDate,
        fromSymbol = fromAmount.currency,
        fromAmount = fromAmount.toMoney(),
        toSymbol = toAmount.currency,
        toAmount = toAmount.toMoney(),
        fees = fees.toMoney(),
        exchangeRate = exchangeRate?.rate?.toMoney(),
        accountDescription = accountDescription,
        info = info?.details,
        recurringOrderId = recurringOrderId,
        userProfile = otherCustomer?.toProfile(),
        activityMethod = activityMethod,
        receivedAmount = receivedAmount?.toMoney(),
        sendAddressDescription = sendAddressDescription,
    )
}
