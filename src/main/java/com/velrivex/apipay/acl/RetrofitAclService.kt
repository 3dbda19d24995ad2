/*
 * Implements AclService on top of the Retrofit API. A Session and an Acl go in, the extension
 * functions below turn the action and reason into URL path strings, and the returned entity is
 * mapped to the domain AclDisplayMessage. The request is subscribed on the IO scheduler, so
 * callers may subscribe from any thread.
 */
package com.velrivex.apipay.acl

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclDisplayMessage
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.AclReason
import com.velrivex.invest.domain.customers.AclService
import com.velrivex.invest.domain.customers.AllowAction
import com.velrivex.invest.domain.customers.CancelAction
import com.velrivex.invest.domain.customers.CloseAction
import com.velrivex.invest.domain.customers.ContinueAction
import com.velrivex.invest.domain.customers.DismissAction
import com.velrivex.invest.domain.customers.ParcelableAclAction
import com.velrivex.invest.domain.customers.ParcelableAction
import com.velrivex.invest.domain.customers.ResendAction
import com.velrivex.invest.domain.customers.ReviewAction
import com.velrivex.invest.domain.customers.SuspendAction
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RetrofitAclService(private val api: RetrofitAclApi) : AclService {

    override fun displayMessage(
        session: Session,
        acl: Acl
    ): Single<Result<AclDisplayMessage>> {
        // The customer id goes both in the X-Customer-Id header and in the path. A Success is
        // rebuilt around the domain model, and any other Result is passed on unchanged under the
        // new type.
        return api.getAclDisplayMessage(
            session.token,
            session.customerId,
            session.customerId,
            acl.action.toData(),
            acl.reason.toData()
        ).map { result ->
            when (result) {
                is Success -> Success(result.value.toDomain())
                else -> result as Result<AclDisplayMessage>
            }
        }.subscribeOn(Schedulers.io())
    }

    // Path segment the API expects for each action
    fun ParcelableAction.toData() = when (this) {
        is ParcelableAclAction -> "deposit"
        is SuspendAction -> "linkBankAccount"
        is CloseAction -> "order"
        is CancelAction -> "unlinkBankAccount"
        is ResendAction -> "withdraw"
        is DismissAction -> "viewAccount"
        is ReviewAction -> "linkDebitCard"
        is ContinueAction -> "spend"
        is AllowAction -> "generateAddress"
    }

    /**
     * AclEnabled always sends the fixed string ENABLED, while AclDisabled sends its own value, so
     * the server sees whatever reason code that instance carries.
     */
    fun AclReason.toData() = when (this) {
        is AclEnabled -> "ENABLED"
        is AclDisabled -> value
    }

    /**
     * Copies title and body one to one into the domain type.
     */
    fun AclDisplayMessageEntity.toDomain(): AclDisplayMessage {
        return AclDisplayMessage(title, body)
    }

}
