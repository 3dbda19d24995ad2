/*
 * Creates bank transfers locally and sends them to the remote API only when they are confirmed.
 * createTransfer builds a BankTransfer with a random id and status CREATED, stores it in the
 * bankTransfer field and returns it without a network call. confirmTransfer must come next with
 * that same id: it builds a quote with no currency conversion and calls deposit or withdraw
 * according to the transfer's kind. The stored transfer is cleared only after a successful call,
 * and the field holds one pending transfer at a time.
 */
package com.velrivex.apipay.transfer

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.ad.gateway.TransferGateway
import com.velrivex.invest.domain.ad.result.BankTransfer
import com.velrivex.invest.domain.ad.result.TransferKind
import com.velrivex.invest.domain.ad.result.TransferStatus
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class RetrofitTransferService(
    val api: RetrofitTransferApi
) : TransferGateway {

    // Transfer created locally and kept until it is confirmed
    var bankTransfer: BankTransfer? = null

    override fun createTransfer(
        session: Session,
        accountId: Long,
        bankAccountId: String,
        kind: TransferKind,
        money: Money
    ): Single<Result<BankTransfer>> {
        val transfer = BankTransfer(
            id = UUID.randomUUID().toString(),
            accountId = accountId,
            status = TransferStatus.CREATED,
            kind = kind,
            bankAccountId = bankAccountId,
            amount = money
        )
        bankTransfer = transfer
        // The Single completes at once with Success, and the session is not used here.
        return Single.just<Result<BankTransfer>>(Success(transfer))
    }

    /**
     * Needed for the cast at the end of the map, which passes a non-Success API result on as
     * Result<BankTransfer>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun confirmTransfer(
        session: Session,
        transferId: String,
        mfaToken: String?,
        currency: Currency2
    ): Single<Result<BankTransfer>> {
        // The API calls take the customer id twice, in the first two id slots after the token.
        val customerId = session.customerId
        val token = session.token

        // Read into a local once, so the null check, the id check and the copied fields all see
        // the same transfer even if the field changes.
        val toConfirm = bankTransfer

        // Only the pending transfer with a matching id can be confirmed
        return if (toConfirm == null || toConfirm.id != transferId) {
            // An unknown id, or a call before createTransfer, gives ResultError and sends no
            // request.
            Single.just<Result<BankTransfer>>(ResultError())
        } else {
            // These values are copied out so the result built after the response can repeat them.
            val id = toConfirm.id
            val accountId = toConfirm.accountId
            val bankAccountId = toConfirm.bankAccountId
            val money = toConfirm.amount
            // Example: with money 12.34 and a currency of 2 subunits, the quote's amount is 1234
            // and its rate is 100.
            val quote = TransferQuoteEntity.noFx(toConfirm.amount, currency)
            when (toConfirm.kind) {
                TransferKind.DEPOSIT -> {
                    api.deposit(
                        token,
                        customerId,
                        customerId,
                        accountId,
                        DepositRequest(
                            DepositRequest.DepositRequestDeposit(
                                fiatAccountId = bankAccountId,
                                quote = quote
                            )
                        )
                    )
                }
                TransferKind.WITHDRAWAL -> {
                    // Only withdrawals send the MFA token, and deposits ignore it.
                    api.withdraw(
                        token,
                        customerId,
                        customerId,
                        accountId,
                        WithdrawRequest(
                            bankAccountId,
                            quote,
                            mfaToken
                        )
                    )
                }
            }
                .doOnSuccess {
                    // Because the field is cleared only on Success, a failed call leaves the
                    // transfer in place, so the same id can be confirmed again.
                    if (it is Success) {
                        bankTransfer = null
                    }
                }.map<Result<BankTransfer>> {
                    if (it is Success) {
                        // The transaction stays null when the response has no job.
                        val tx = it.value.job?.toServiceTransaction()
                        // The returned transfer keeps status CREATED and only gains the
                        // transaction taken from the job.
                        Success(
                            BankTransfer(
                                id = id,
                                status = TransferStatus.CREATED,
                                kind = toConfirm.kind,
                                accountId = accountId,
                                bankAccountId = bankAccountId,
                                amount = money,
                                transaction = tx
                            )
                        )
                    } else {
                        it as Result<BankTransfer>
                    }
                }.subscribeOn(Schedulers.io())
        }
    }
}
