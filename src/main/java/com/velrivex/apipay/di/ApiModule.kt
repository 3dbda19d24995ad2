/*
 * Builds one shared network client, CircleApi, and turns its Retrofit instance into the service
 * objects the domain layer depends on. Only circleApi reads the constructor values, together with
 * an OkHttpClient, a Moshi instance and two sets of response callbacks supplied by the caller.
 * Every other method takes that CircleApi, asks its Retrofit for a proxy of one endpoint interface
 * and wraps the proxy in the matching Retrofit-backed service. So circleApi has to be called
 * first. The module keeps no state between calls.
 */
package com.velrivex.apipay.di

import com.velrivex.apipay.CircleApi
import com.velrivex.apipay.acl.RetrofitAclApi
import com.velrivex.apipay.acl.RetrofitAclService
import com.velrivex.apipay.analytics.RetrofitAnalyticsApi
import com.velrivex.apipay.analytics.RetrofitAnalyticsService
import com.velrivex.apipay.article.RetrofitArticleApi
import com.velrivex.apipay.article.RetrofitArticleService
import com.velrivex.apipay.banks.RetrofitBankApi
import com.velrivex.apipay.banks.RetrofitBankService
import com.velrivex.apipay.cards.RetrofitCardApi
import com.velrivex.apipay.cards.RetrofitCardService
import com.velrivex.apipay.collection.RetrofitCollectionApi
import com.velrivex.apipay.collection.RetrofitCollectionService
import com.velrivex.apipay.config.RetrofitRemoteConfigApi
import com.velrivex.apipay.config.RetrofitRemoteConfigService
import com.velrivex.apipay.currency.RetrofitCurrencyApi
import com.velrivex.apipay.currency.RetrofitCurrencyService
import com.velrivex.apipay.customers.RetrofitCustomerApi
import com.velrivex.apipay.customers.RetrofitCustomerService
import com.velrivex.apipay.device.RetrofitDeviceApi
import com.velrivex.apipay.device.RetrofitDeviceService
import com.velrivex.apipay.feed.RetrofitFeedApi
import com.velrivex.apipay.feed.RetrofitFeedService
import com.velrivex.apipay.historical.RetrofitHistoricalApi
import com.velrivex.apipay.historical.RetrofitHistoricalService
import com.velrivex.apipay.historical.RetrofitIntradayApi
import com.velrivex.apipay.historical.RetrofitIntradayService
import com.velrivex.apipay.identity.RetrofitIdentityApi
import com.velrivex.apipay.identity.RetrofitIdentityService
import com.velrivex.apipay.idv.RetrofitIdvApi
import com.velrivex.apipay.idv.RetrofitIdvService
import com.velrivex.apipay.onchain.RetrofitOnChainApi
import com.velrivex.apipay.onchain.RetrofitOnChainService
import com.velrivex.apipay.orders.RetrofitOrderApi
import com.velrivex.apipay.orders.RetrofitOrderService
import com.velrivex.apipay.password.RetrofitPasswordApi
import com.velrivex.apipay.password.RetrofitPasswordService
import com.velrivex.apipay.portfolio.RetrofitPortfolioApi
import com.velrivex.apipay.portfolio.RetrofitPortfolioService
import com.velrivex.apipay.quotes.RetrofitQuoteApi
import com.velrivex.apipay.quotes.RetrofitQuoteService
import com.velrivex.apipay.rate.RetrofitRateApi
import com.velrivex.apipay.rate.RetrofitRateService
import com.velrivex.apipay.sessions.RetrofitSessionApi
import com.velrivex.apipay.sessions.RetrofitSessionService
import com.velrivex.apipay.tag.RetrofitTagsApi
import com.velrivex.apipay.tag.RetrofitTagsService
import com.velrivex.apipay.transaction.RetrofitTransactionApi
import com.velrivex.apipay.transaction.RetrofitTransactionService
import com.velrivex.apipay.transfer.RetrofitTransferApi
import com.velrivex.apipay.transfer.RetrofitTransferService
import com.velrivex.invest.domain.PairCallback
import com.velrivex.invest.domain.PortfolioCallback
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.attribution.AttributionTracker
import com.velrivex.invest.domain.sessions.service.ArticleService
import com.velrivex.invest.domain.banks.BankService
import com.velrivex.invest.domain.rates.CardService
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource
import com.velrivex.invest.domain.remoteconfig.service.RemoteConfigService
import com.velrivex.invest.domain.currency.source.CurrencyRemoteSource
import com.velrivex.invest.domain.customers.AclService
import com.velrivex.invest.domain.customers.data.CustomerService
import com.velrivex.invest.domain.cards.api.CardsRepository
import com.velrivex.invest.domain.chart.remote.HistoricalRateService
import com.velrivex.invest.domain.identity.service.EmailIdentityService
import com.velrivex.invest.domain.scan.service.ScanReferenceService
import com.velrivex.invest.domain.rates.api.IntradayRateApi
import com.velrivex.invest.domain.spend.OnChainService
import com.velrivex.invest.domain.order.service.OrderService
import com.velrivex.invest.domain.auth.PasswordService
import com.velrivex.invest.domain.portfolio.repository.PortfolioFetcher
import com.velrivex.invest.domain.quote.QuoteService
import com.velrivex.invest.domain.rates.source.RateService
import com.velrivex.invest.domain.registration.DeviceService
import com.velrivex.invest.domain.auth.session.SessionApi
import com.velrivex.invest.domain.tags.service.TagsService
import com.velrivex.invest.domain.transactions.repository.TransactionRepository
import com.velrivex.invest.domain.ad.gateway.TransferGateway
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The constructor values are read only inside circleApi, which forwards them unchanged. The
 * nullable interceptor is passed through as is, so CircleApi decides what a null value means.
 */
class ApiModule(
    private val deviceId: String,
    private val appId: String,
    private val appVersion: String,
    private val isCertificatePinningEnabled: Boolean,
    private val stethoInterceptor: Interceptor?,
) {

    fun circleApi(
        okHttpClient: OkHttpClient,
        moshi: Moshi,
        httpResponseCallbacks: Set<@JvmSuppressWildcards PairCallback>,
        commonResponseCallbacks: Set<@JvmSuppressWildcards PortfolioCallback>
    ): CircleApi {
        // Arguments are positional, and deviceId, appId and appVersion are all Strings. Reordering
        // them would still compile but would hand CircleApi the wrong values. Each call also
        // builds a new CircleApi, so sharing one instance is up to the caller.
        return CircleApi(
            okHttpClient,
            moshi,
            deviceId,
            appId,
            appVersion,
            isCertificatePinningEnabled,
            httpResponseCallbacks,
            commonResponseCallbacks,
            stethoInterceptor
        )
    }

    /**
     * Pattern followed by every factory below: Retrofit.create builds a dynamic proxy whose
     * methods become HTTP calls using the CircleApi's base URL, converters and client. Calling a
     * factory twice yields two distinct service objects, because nothing is cached here.
     */
    fun aclService(circleApi: CircleApi): AclService {
        val retrofitAclApi = circleApi.retrofit.create(RetrofitAclApi::class.java)
        return RetrofitAclService(retrofitAclApi)
    }

    /**
     * The only factory besides orderService that needs a second collaborator. The AnalyticsManager
     * goes straight into RetrofitBankService alongside the proxy.
     */
    fun banksService(circleApi: CircleApi, analyticsManager: AnalyticsManager): BankService {
        val retrofitBankApi = circleApi.retrofit.create(RetrofitBankApi::class.java)
        return RetrofitBankService(
            retrofitBankApi,
            analyticsManager
        )
    }

    /**
     * Same pattern. The declared return type is the domain interface, so callers see only
     * CardService and not the Retrofit class.
     */
    fun cardService(circleApi: CircleApi): CardService {
        val retrofitCardApi = circleApi.retrofit.create(RetrofitCardApi::class.java)
        return RetrofitCardService(retrofitCardApi)
    }

    fun currencyService(circleApi: CircleApi): CurrencyRemoteSource {
        val retrofitCurrencyApi = circleApi.retrofit.create(RetrofitCurrencyApi::class.java)
        return RetrofitCurrencyService(retrofitCurrencyApi)
    }

    /**
     * Wraps the customer endpoints. ACL calls are built separately by aclService even though both
     * domain types share a package.
     */
    fun customerService(circleApi: CircleApi): CustomerService {
        val retrofitCustomerApi = circleApi.retrofit.create(RetrofitCustomerApi::class.java)
        return RetrofitCustomerService(retrofitCustomerApi)
    }

    /**
     * Device endpoints, returned as DeviceService.
     */
    fun deviceService(circleApi: CircleApi): DeviceService {
        val retrofitDeviceApi = circleApi.retrofit.create(RetrofitDeviceApi::class.java)
        return RetrofitDeviceService(retrofitDeviceApi)
    }

    /**
     * The QuoteService is not looked up here. The caller has to pass one in, for example the
     * result of quoteService with the same CircleApi.
     */
    fun orderService(
        circleApi: CircleApi,
        quoteService: QuoteService
    ): OrderService {
        val retrofitOrderApi = circleApi.retrofit.create(RetrofitOrderApi::class.java)
        return RetrofitOrderService(retrofitOrderApi, quoteService)
    }

    fun passwordService(circleApi: CircleApi): PasswordService {
        val retrofitPasswordApi = circleApi.retrofit.create(RetrofitPasswordApi::class.java)
        return RetrofitPasswordService(retrofitPasswordApi)
    }

    /**
     * Produces the QuoteService that orderService expects as input. Nothing in this module
     * connects the two calls.
     */
    fun quoteService(circleApi: CircleApi): QuoteService {
        val retrofitQuoteApi = circleApi.retrofit.create(RetrofitQuoteApi::class.java)
        return RetrofitQuoteService(retrofitQuoteApi)
    }

    /**
     * The variable name differs from the interface name, but it is still the proxy for
     * RetrofitRateApi.
     */
    fun ratesService(circleApi: CircleApi): RateService {
        val retrofitRatesApi = circleApi.retrofit.create(RetrofitRateApi::class.java)
        return RetrofitRateService(retrofitRatesApi)
    }

    /**
     * Remote config goes through the same client and base URL as every other service except
     * identity verification.
     */
    fun remoteConfig(circleApi: CircleApi): RemoteConfigService {
        val retrofitRemoteConfigApi =
            circleApi.retrofit.create(RetrofitRemoteConfigApi::class.java)
        return RetrofitRemoteConfigService(retrofitRemoteConfigApi)
    }

    /**
     * Returns the session endpoints typed as SessionApi, the domain interface, not the Retrofit
     * interface.
     */
    fun sessionService(
        circleApi: CircleApi
    ): SessionApi {
        val retrofitSessionApi = circleApi.retrofit.create(RetrofitSessionApi::class.java)
        return RetrofitSessionService(retrofitSessionApi)
    }

    /**
     * The trailing comma after the single parameter is allowed by Kotlin and has no effect.
     */
    fun transactionsService(circleApi: CircleApi,): TransactionRepository {
        val retrofitTransactionApi = circleApi.retrofit.create(RetrofitTransactionApi::class.java)
        return RetrofitTransactionService(retrofitTransactionApi)
    }

    /**
     * Transfer endpoints, exposed to callers as TransferGateway.
     */
    fun transferRemoteStore(circleApi: CircleApi): TransferGateway {
        val retrofitTransferApi = circleApi.retrofit.create(RetrofitTransferApi::class.java)
        return RetrofitTransferService(retrofitTransferApi)
    }

    /**
     * Portfolio endpoints, exposed as PortfolioFetcher.
     */
    fun portfolioService(circleApi: CircleApi): PortfolioFetcher {
        val retrofitPortfolioApi = circleApi.retrofit.create(RetrofitPortfolioApi::class.java)
        return RetrofitPortfolioService(retrofitPortfolioApi)
    }

    /**
     * Historical and intraday rates use two separate endpoint interfaces and services, both on the
     * shared base URL.
     */
    fun historicalService(circleApi: CircleApi): HistoricalRateService {
        val retrofitHistoricalApi = circleApi.retrofit.create(RetrofitHistoricalApi::class.java)
        return RetrofitHistoricalService(retrofitHistoricalApi)
    }

    /**
     * Intraday counterpart of historicalService. The result is typed IntradayRateApi, not a
     * service type.
     */
    fun intradayService(circleApi: CircleApi): IntradayRateApi {
        val retrofitIntradayApi = circleApi.retrofit.create(RetrofitIntradayApi::class.java)
        return RetrofitIntradayService(retrofitIntradayApi)
    }

    fun idvService(circleApi: CircleApi): ScanReferenceService {
        // Identity verification is served from its own host.
        val retrofitIdvApi = circleApi.retrofit
            .newBuilder()
            .baseUrl("https://idv.example")
            .build()
            .create(RetrofitIdvApi::class.java)
        return RetrofitIdvService(retrofitIdvApi)
    }

    /**
     * Email identity endpoints use the shared base URL, unlike the identity-verification service
     * above.
     */
    fun identityService(circleApi: CircleApi): EmailIdentityService {
        val retrofitIdentityApi = circleApi.retrofit.create(RetrofitIdentityApi::class.java)
        return RetrofitIdentityService(retrofitIdentityApi)
    }

    /**
     * Tags endpoints, returned as TagsService.
     */
    fun tagsService(circleApi: CircleApi): TagsService {
        val retrofitTagsApi = circleApi.retrofit.create(RetrofitTagsApi::class.java)
        return RetrofitTagsService(retrofitTagsApi)
    }

    /**
     * The feed proxy is wrapped and returned as CardsRepository, so callers asking for that type
     * get the feed endpoints.
     */
    fun feedService(circleApi: CircleApi): CardsRepository {
        val retrofitFeedApi = circleApi.retrofit.create(RetrofitFeedApi::class.java)
        return RetrofitFeedService(retrofitFeedApi)
    }

    /**
     * Article endpoints, returned as ArticleService.
     */
    fun articleService(circleApi: CircleApi): ArticleService {
        val retrofitArticleApi = circleApi.retrofit.create(RetrofitArticleApi::class.java)
        return RetrofitArticleService(retrofitArticleApi)
    }

    /**
     * The analytics endpoints are returned as AttributionTracker. They share the same client and
     * response callbacks as every other request.
     */
    fun analyticsService(circleApi: CircleApi): AttributionTracker {
        val retrofitAnalyticsApi = circleApi.retrofit.create(RetrofitAnalyticsApi::class.java)
        return RetrofitAnalyticsService(retrofitAnalyticsApi)
    }

    /**
     * Collection endpoints, returned as CollectionRemoteSource.
     */
    fun collectionService(circleApi: CircleApi): CollectionRemoteSource {
        val retrofitCollectionApi = circleApi.retrofit.create(RetrofitCollectionApi::class.java)
        return RetrofitCollectionService(retrofitCollectionApi)
    }

    /**
     * On-chain endpoints follow the same create-and-wrap pattern with no extra dependencies.
     */
    fun onChainService(circleApi: CircleApi): OnChainService {
        val retrofitOnChainApi = circleApi.retrofit.create(RetrofitOnChainApi::class.java)
        return RetrofitOnChainService(retrofitOnChainApi)
    }

}
