/*
 * Converts a transfer job into a domain ServiceTransaction by copying each field across and
 * splitting each MoneyEntity into its currency and its toMoney() value.
 */
package com.velrivex.apipay.transfer

import com.velrivex.invest.domain.transactions.model.ServiceTransaction

fun JobEntity.toServiceTransaction(): ServiceTransaction? {
    // Both dates must be present, so a job with a null updateDate or createDate yields null. After
    // these checks the compiler treats both dates as non-null when it builds the transaction.
    updateDate ?: return null
    createDate ?: return null

    return ServiceTransaction(
        id = id,
        activity = activity,
        status = state,
        transactedAt = createDate,
        updatedAt = updateDate,
        fiatCompleteDate = fiatCompleteDate,
        fromCurrency = fromAmount.currency,
        fromAmount = fromAmount.toMoney(),
        toCurrency = toAmount.currency,
        toAmount = toAmount.toMoney(),
        fees = fees.toMoney(),
        exchangeRate = exchangeRate?.rate?.toMoney(),
        fiatAccountDescription = accountDescription,
        infoDetails = info?.details,
        recurringOrderId = recurringOrderId,
        otherCustomer = otherCustomer?.toProfile(),
        activityMethod = activityMethod,
        receivedAmount = receivedAmount?.toMoney(),
        sendAddressDescription = sendAddressDescription,
    )
}
