/*
 * Maps a decoded transaction resource into a domain ServiceTransaction, yielding null unless
 * activity, state, both amounts with their currencies, and fees are all present; the remaining
 * fields are copied through, or converted only when present.
 */
package com.velrivex.apipay.orders

import com.velrivex.invest.domain.transactions.model.ServiceTransaction

internal fun JsonApiTransactionEntity.toServiceTransaction(): ServiceTransaction? {
  val id: String = this.id

  // Each ?.let yields null as soon as its value is null, so one missing required field makes the
  // whole result null, for example fees absent while everything else is set; when all of them are
  // present, the inner return leaves the function directly with the built object.
  return activity?.let { activityAsStr ->
    state?.let { state ->
      fromAmount?.currency?.let { fromCurrency ->
        fromAmount?.toMoney()?.let { fromAmountAsMoney ->
          toAmount?.currency?.let { toCurrency ->
            toAmount?.toMoney()?.let { toAmountAsMoney ->
              fees?.toMoney()?.let { feesAsMoney ->

                return ServiceTransaction(
                    id = id,
                    activity = activityAsStr,
                    status = state,
                    transactedAt = createDate,
                    updatedAt = updateDate,
                    fiatCompleteDate = fiatCompleteDate,
                    fromCurrency = fromCurrency,
                    fromAmount = fromAmountAsMoney,
                    toCurrency = toCurrency,
                    toAmount = toAmountAsMoney,
                    fees = feesAsMoney,
                    exchangeRate = exchangeRate?.rate?.toMoney(),
                    fiatAccountDescription = accountDescription,
                    infoDetails = info?.details,
                    recurringOrderId = recurringOrderId,
                    otherCustomer = otherCustomer?.toProfile(),
                    activityMethod = activityMethod,
                    receivedAmount = receivedAmount?.toMoney(),
                    sendAddressDescription = sendAddressDescription
                )
              }
            }
          }
        }
      }
    }
  }
}
