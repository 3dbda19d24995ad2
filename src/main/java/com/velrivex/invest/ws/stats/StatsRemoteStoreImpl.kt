/*
 * Holds a Moshi instance extended with JSON:API support for the balance and portfolio stats
 * resources. Both stream methods return Flowable.never(), so a subscriber gets no item, no error
 * and no completion.
 */
package com.velrivex.invest.ws.stats

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto
import com.velrivex.invest.domain.stats.store.StatsRemoteStore
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.moshi.MoshiKotlinJsonNameMapping
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Flowable
import moe.banana.jsonapi2.ResourceAdapterFactory

class StatsRemoteStoreImpl(
    private val webSocket: WebSocket,
    private var moshi: Moshi
) : StatsRemoteStore {

    private val jsonApiAdapterFactory = ResourceAdapterFactory.builder()
            .setJsonNameMapping(MoshiKotlinJsonNameMapping())
            .add(BalanceStatsEntity::class.java)
            .add(PortfolioStatsEntity::class.java)
            .build()

    init {
        // The resource factory is added before KotlinJsonAdapterFactory. Moshi consults factories
        // in order, so the two stats entities are matched by the JSON:API factory before the
        // reflective one.
        moshi = moshi
                .newBuilder()
                .add(jsonApiAdapterFactory)
                .add(KotlinJsonAdapterFactory())
                .build()
    }

    override fun streamBalanceStats(): Flowable<BalanceStatsDto> {
        // Flowable.never() stays subscribed indefinitely without emitting anything.
        return Flowable.never()
    }

    override fun streamPortfolioStats(): Flowable<PortfolioStatsDto> {
        return Flowable.never()
    }

}
