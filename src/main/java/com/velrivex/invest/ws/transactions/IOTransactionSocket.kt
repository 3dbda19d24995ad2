/*
 * Turns "message" events from each connected socket into a stream of ServiceTransaction objects.
 * listenToTransactions attaches a listener to every connected socket from webSocket.socketFlowable
 * and parses "transactions" payloads as JSON:API array documents of TransactionEntity, using the
 * adapter built in init. It keeps four activities and maps each entity through
 * toServiceTransaction, dropping the ones it cannot convert. The Moshi instance and adapter are
 * built once at construction, and the listener is detached when the downstream subscription is
 * cancelled.
 */
package com.velrivex.invest.ws.transactions

import com.velrivex.invest.domain.transactions.model.ServiceTransaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.repository.TransactionListener
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.moshi.MoneyAdapter
import com.velrivex.invest.ws.moshi.MoshiKotlinJsonNameMapping
import com.velrivex.invest.ws.moshi.TransactionKindAdapter
import com.velrivex.invest.ws.moshi.TransactionStatusAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.socket.emitter.Emitter
import java.lang.reflect.ParameterizedType
import timber.log.Timber
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ResourceAdapterFactory

class IOTransactionSocket(
    private val webSocket: WebSocket,
    moshi: Moshi
) : TransactionListener {

    private var moshi : Moshi = moshi

    /**
     * Reads JSON:API resources into TransactionEntity; init adds it to the Moshi builder, so it
     * has to be initialized before that block runs.
     */
    private val jsonApiAdapterFactory = ResourceAdapterFactory.builder()
        .setJsonNameMapping(MoshiKotlinJsonNameMapping())
        .add(TransactionEntity::class.java)
        .build()

    val type: ParameterizedType = Types.newParameterizedType(Document::class.java, TransactionEntity::class.java)
    /**
     * Assigned only in init from the customized Moshi; Kotlin runs property initializers and init
     * blocks top to bottom, so init must stay below the type and factory declarations it reads.
     */
    val adapter: JsonAdapter<Document>

    override fun listenToTransactions(): Flowable<ServiceTransaction> =
        webSocket.socketFlowable
            .filter { it.connected() }
            .flatMap { socket ->
                Flowable.create<TransactionEntity>(FlowableOnSubscribe { emitter ->
                    val listener = Emitter.Listener { os ->
                        if (os.getOrNull(0) == "transactions") {
                            // Events carry the channel name first and the payload second; other
                            // channels and events without a payload are ignored.
                            os.getOrNull(1)?.let {
                                try {
                                    adapter.fromJson(it.toString())?.asArrayDocument<TransactionEntity>()
                                        ?.filter { tx ->
                                            tx.activity == "trade" ||
                                                    tx.activity == "deposit" ||
                                                    tx.activity == "withdrawal" ||
                                                    tx.activity == "receive"

                                        }
                                        ?.forEach {
                                            // Only trade, deposit, withdrawal and receive entries
                                            // are emitted; other activities are discarded.
                                            emitter.onNext(it)
                                        }
                                } catch (e: Exception) {
                                    // A malformed payload is logged and dropped without ending the
                                    // stream, because the error is never passed to the emitter.
                                    Timber.e(e)
                                }
                            }
                        }
                    }
                    socket.on("message", listener)
                    // Removes the listener when the subscriber cancels, so a disposed stream stops
                    // receiving socket events. Because flatMap merges, inner streams for earlier
                    // connected sockets stay active alongside new ones.
                    emitter.setCancellable {
                        socket.off("message", listener)
                    }
                }, BackpressureStrategy.BUFFER)
            }.flatMapIterable {
                // A null result becomes an empty list, so an unconvertible entity emits nothing.
                listOfNotNull(toServiceTransaction(it))
            }


    // Entities missing a create or update date cannot be converted, and are skipped
    private fun toServiceTransaction(entity: TransactionEntity): ServiceTransaction? {
        // Read into a local so the null check applies to a single read of the property.
        val updateDate = entity.updateDate
        if (updateDate == null || entity.createDate == null) return null

        // Currencies come from the Money amounts, which default to Money.NULL_OBJECT when absent;
        // the exchange rate is unwrapped to its rate and the counterparty becomes a Profile.
        return ServiceTransaction(
            id = entity.id,
            activity = entity.activity,
            status = entity.status,
            transactedAt = entity.createDate,
            updatedAt = entity.updateDate,
            fiatCompleteDate = entity.fiatCompleteDate,
            fromCurrency = entity.fromAmount.currency,
            fromAmount = entity.fromAmount,
            toCurrency = entity.toAmount.currency,
            toAmount = entity.toAmount,
            fees = entity.feeAmount,
            exchangeRate = entity.exchangeRate?.rate,
            fiatAccountDescription = entity.accountDescription,
            infoDetails = entity.info?.details,
            recurringOrderId = entity.recurringOrderId,
            otherCustomer = entity.otherCustomer?.toProfile(),

            activityMethod = entity.activityMethod,
            receivedAmount = entity.receivedAmount,
            sendAddressDescription = entity.sendAddressDescription
        )
    }

    init {
        // Moshi tries adapters in the order added, so the custom Money, kind, status and JSON:API
        // adapters take precedence and the reflective KotlinJsonAdapterFactory stays last as the
        // fallback.
        this.moshi = this.moshi.newBuilder()
            .add(MoneyAdapter())
            .add(TransactionKind::class.java, TransactionKindAdapter())
            .add(TransactionStatusAdapter())
            .add(jsonApiAdapterFactory)
            .add(KotlinJsonAdapterFactory())
            .build()

        this.adapter = this.moshi.adapter<Document>(type)
    }
}
